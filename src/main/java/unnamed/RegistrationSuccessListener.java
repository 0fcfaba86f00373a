package unnamed;

final class RegistrationSuccessListener implements Listener {private final RegistrationScreen screen;RegistrationSuccessListener(RegistrationScreen screen2) {screen = screen2;}
	/**
	 * Only on code 2, dismisses the registration screen first and then completes registration.
	 */
	public final void onAction(int i, Item2 item, Item2 item2) {if (i == 2) {screen.close(1);AppSession.completeRegistration();}}}
