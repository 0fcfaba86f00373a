package unnamed;

/**
 * Reacts only to code 2 from its own screen. State pending or 0 shows the account key; any other
 * state shows the received-password message, passing 5000 to the dialog.
 */
public final class RegistrationListener implements Listener { private ScreenState screen;private Status account;RegistrationListener(ScreenState screen_, Status msg) {screen = screen_;account = msg;}public final void onAction(int i, Item2 item, Item2 item2) {if (i == 2 && item2 == screen) {if (screen.state == ScreenState.STATE_PENDING || screen.state == 0) {Client.showDialog("_registration", account.message, new SessionResetListener());return;}Client.showDialog("_registration", "_regpassreceived", new MessageListener2(), 5000);}}

	public RegistrationListener() {}

}
