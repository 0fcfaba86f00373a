package unnamed;

/**
 * Code 2 shuts the whole session down; any other code is ignored.
 */
public final class ShutdownListener implements Listener {public final void onAction(int i, Item2 item, Item2 item2) { if (i == 2) {AppSession.shutdown();}}}
