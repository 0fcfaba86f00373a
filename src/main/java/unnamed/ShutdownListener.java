/*
 * Shuts the session down through AppSession when its dialog reports code 2; other codes are
 * ignored.
 */
package unnamed;

public final class ShutdownListener implements Listener {public final void onAction(int code, Item2 source, Item2 target) { if (code == 2) {AppSession.shutdown();}}}
