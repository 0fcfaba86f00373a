/*
 * After the success dialog reports code 2, closes the registration screen with 1 and then
 * completes registration in AppSession.
 */
package unnamed;

final class RegistrationSuccessListener implements Listener {private final RegistrationScreen screen;RegistrationSuccessListener(RegistrationScreen registrationScreen) {screen = registrationScreen;}
	public final void onAction(int code, Item2 source, Item2 target) {if (code == 2) {screen.close(1);AppSession.completeRegistration();}}}
