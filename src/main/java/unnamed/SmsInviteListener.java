package unnamed;


final class SmsInviteListener implements ActionListener {
	
	private final String[] numbers;
	private final InviteFriendsForm owner;
	
	SmsInviteListener(InviteFriendsForm owner, String[] numberList) {
		this.owner = owner;
		this.numbers = numberList;
	}
	
	public final void onEvent(int commandType, Item2 sender, Item2 source) {
		// Only command 2 with result code 1, the first dialog option, starts sending.
		if (commandType == 2) {
			if (((BaseScreen) source).resultCode == 1) {
				InviteFriendsForm form = owner;
				String[] recepientList = numbers;
				for (int i = 0; i < recepientList.length; i++) {
					String recepient = recepientList[i];
					String phoneNumber = form.senderNumber;
					// One SMS per recipient, each with its own listener that reports on that
					// number.
					Client.showProgress("_sendingsms", null);
					new SmsSender(phoneNumber, recepient, new SmsSendListener(recepient)).start();
				}
			}
		}
	}
}
