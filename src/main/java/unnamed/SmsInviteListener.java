/*
 * Sends one SMS per recipient once the confirmation dialog closes with result 1. Each send runs
 * through its own SmsSender, started with a listener that reports that number's outcome.
 */
package unnamed;


final class SmsInviteListener implements ActionListener {
	
	private final String[] recipients;
	private final InviteFriendsForm owner;
	
	SmsInviteListener(InviteFriendsForm owner, String[] recipients) {
		this.owner = owner;
		this.recipients = recipients;
	}
	
	public final void onEvent(int commandType, Item2 source, Item2 target) {
		if (commandType == 2) {
			if (((BaseScreen) target).resultCode == 1) {
				for (int i = 0; i < recipients.length; i++) {
					String recipient = recipients[i];
					Client.showProgress("_sendingsms", null);
					new SmsSender(owner.smsNumber, recipient, new SmsSendListener(recipient)).start();
				}
			}
		}
	}
}
