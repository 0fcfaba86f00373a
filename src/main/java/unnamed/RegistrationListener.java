/*
 * When its wait screen reports code 2, a pending or zero state shows the reply's message with a
 * SessionResetListener. Any other state shows "_regpassreceived" with MessageListener2 and 5000 as
 * the extra dialog argument.
 */
package unnamed;

public final class RegistrationListener implements Listener { private ScreenState waitScreen;private Status reply;RegistrationListener(ScreenState screen, Status status) {waitScreen = screen;reply = status;}public final void onAction(int code, Item2 source, Item2 target) {if (code == 2 && target == waitScreen) {if (waitScreen.state == ScreenState.STATE_PENDING || waitScreen.state == 0) {Client.showDialog("_registration", reply.message, new SessionResetListener());return;}Client.showDialog("_registration", "_regpassreceived", new MessageListener2(), 5000);}}

	public RegistrationListener() {}

}
