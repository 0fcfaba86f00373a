/*
 * Reports the outcome of one SMS send: under the display lock it hides the progress indicator,
 * then shows a success dialog or an error message naming the phone number.
 */
package unnamed;

final class SmsSendListener implements ActionListener {
	
	private final String phoneNumber;
	
	SmsSendListener(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public final void onResult(boolean success) {
		synchronized (DisplayManager.getLock()) {
			Client.hideProgress();
			if (success) {
				Client.showDialog("_info", new StringBuffer().append("_smssendsuccesstonumber ").append(phoneNumber).toString(), null);
			} else {
				Client.showMessage(new StringBuffer().append("_smssenderrortonumber ").append(phoneNumber).toString(), null);
			}
		}
	}
}
