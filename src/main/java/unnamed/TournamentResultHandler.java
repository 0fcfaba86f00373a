/*
 * Lazily created nh listener for tournament info. A response with code 1 is passed to screen 121,
 * cast to TournamentScreen, which is then shown. Any other code is dropped. Both registration
 * callbacks do nothing.
 */
package unnamed;

public final class TournamentResultHandler implements nh {
    private static nh instance;

    public final void onClassRegistered(final Class listenerClass) {
    }

    public final void onClassRegistered(final Class listenerClass, final boolean uiThreadOnly) {
    }

    public final void onTournamentInfo(final Status response, final TournamentInfo tournament) {
        if (response.code != 1) {
            return;
        }

        final TournamentScreen screen = (TournamentScreen) Client.getScreen(121);
        screen.onTournamentInfo(response, tournament);
        Client.showScreenById(121, true, 16, false);
    }

    public static nh getInstance() {
        if (instance == null) {
            instance = new TournamentResultHandler();
        }
        return instance;
    }

}
