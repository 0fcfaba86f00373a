package unnamed;

/**
 * Continues the controller's pending action only on code 2; other codes do nothing.
 */
public final class SessionResetListener implements Listener {public final void onAction(int i, Item2 item, Item2 item2) {if (i == 2) AppSession.continueAction();}
		
}
