/*
 * install registers one instance with TournamentService; later calls find instance already set and
 * do nothing.
 */
package unnamed;

public final class TournamentEventHandlerImpl extends TournamentEventHandler {

	public static void install() {
		if (instance == null) {
			TournamentService.addEventHandler(instance = new TournamentEventHandlerImpl());
		}
	}
}
