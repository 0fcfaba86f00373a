/*
 * Screen for sending JM to another player, with a balance row, a nick entry and a numeric amount
 * entry. Pressing the item with id 0 checks the input, marks a transfer as pending and calls
 * TransferHelper.checkTransfer. showTransferConfirm turns a check status and fee into a
 * confirmation dialog whose TransferConfirmListener sends the transfer or resets it.
 * onTransferResult and operationFinished report the outcome and call resetTransfer. amount, nick
 * and transferPending are shared by these steps and the listener classes, so further presses are
 * ignored until the pending transfer is reset.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class JmTransferScreen extends BaseScreen implements ActionListener, md {
	InputField nickField;
	InputField valueField;
	private Form2 form;
	/**
	 * Set before the check is sent and cleared only by resetTransfer; while true, presses of the
	 * transfer item do nothing.
	 */
	private boolean transferPending = false;
	/**
	 * Read by TransferConfirmListener when sending and by the success message, so it must survive
	 * until the transfer ends.
	 */
	int amount = 0;
	String nick = "";
	
	public JmTransferScreen() {
		this(false, null);
	}

	public JmTransferScreen(boolean sendGift, String nick) {
		// Creates command bar -14 before setContent refers to it.
		MainScreenController.getOrCreateCommandBar(-14);
		this.form = new Form2();
		String moneyType = "totaljm";
		Font2 font = StringResources.getFont(2);
		Form2 balanceRow;
		(balanceRow = new Form2(2)).setBordered(false);
		balanceRow.setAlign(1);
		ChatItem nickLabel;
		(nickLabel = new ChatItem(UserProperties.getNick())).setFont(font);
		nickLabel.textColor = 16776960;
		balanceRow.add(nickLabel);
		ChatItem totalLabel;
		ChatItem blockedLabel;
		if (moneyType.equals("totaljm")) {
			totalLabel = new ValueLabel(" JM: ", new StringBuffer().append("").append(UserProperties.getTotalJm()).toString(), "totaljm");
			blockedLabel = new ValueLabel(" _ingame: ", new StringBuffer().append("").append(UserProperties.getBlockedJm()).toString(), "blockedjm");
		} else {
			if (!moneyType.equals("totalchips")) {
				throw new RuntimeException("Unknown money type - can't create money bar");
			}
			totalLabel = new ValueLabel(" Ch: ", new StringBuffer().append("").append(UserProperties.getTotalChips()).toString(), "totalchips");
			blockedLabel = new ValueLabel(" _ingame: ", new StringBuffer().append("").append(UserProperties.getBlockedChips()).toString(), "blockedchips");
		}
		totalLabel.setFont(font);
		totalLabel.textColor = 16777215;
		totalLabel.setFont(font);
		totalLabel.textColor = 16777215;
		blockedLabel.setFont(font);
		blockedLabel.textColor = 16777215;
		balanceRow.add(totalLabel).add(blockedLabel);
		form.add(balanceRow);
		this.form.setPadding(0);
		this.form.setCircular(false);
		Form2 rootPanel = MainScreenController.createRootPanel();
		// In gift mode the nick is shown as a caption. nickField is a plain InputField that is not
		// placed on the panel; it only carries nick, so onEvent can still read it.
		if (sendGift) {
			this.nickField = new InputField();
			ChatItem captionText = MainScreenController.createYellowText(MessageFormatter.format("_giftjmtolabel", new String[]{nick}));
			this.form.add(captionText);
		} else {
			this.nickField = FormFactory.createInfoRow(rootPanel, "_jmtransfernickeditorlabel", null);
		}
		// Both branches fill nickField with the given nick, so onEvent reads the same value either
		// way.
		this.nickField.setValue(nick);
		String valueLabelKey = "_jmtransfervalue";
		Form2 valueRow = new Form2();
		ChatItem valueCaption = MainScreenController.createWhiteText(valueLabelKey);
		InputField valueInput = new InputField();
		valueInput.setAlign(3);
		valueInput.label = valueCaption;
		valueInput.setBordered(false);
		// Four fifths of the screen width: 240 pixels gives 960 / 5 = 192.
		valueInput.setWidth((DisplayManager.getScreenWidth() << 2) / 5);
		valueRow.add(valueCaption).add(valueInput);
		rootPanel.add(new ItemGroup(valueRow));
		this.valueField = valueInput;
		// Restricts input to digits; a parse failure is still handled in onEvent.
		this.valueField.setConstraints(TextField.NUMERIC);
		Item2 transferAction = MainScreenController.createText("_dotransfer");
		// Id 0 is the value onEvent checks to start a transfer.
		transferAction.setId(0);
		transferAction.setAlign(3);
		rootPanel.add(transferAction);
		setContent(rootPanel, 23, -14, this.form, "_jmtransfer");
		relayout();
	}

	protected final void onSelectIndex(int i) {
	}

	public final void onEvent(int code, Item2 source, Item2 target) {
		if (code == 1) {
			if (target.getId() == 0) {
				if (!transferPending) {
					this.amount = 0;
					try {
						// On a parse failure amount stays 0, and the zero check below then reports
						// a wrong value.
						this.amount = Integer.parseInt(this.valueField.textField.getValue());
					} catch (NumberFormatException exception) {
					}

					this.nick = this.nickField.textField.getValue();
					// The nick is checked before the amount, so an empty nick is reported first.
					if (this.nick.length() == 0) {
						Client.showDialog("_err", "_jmtransferwrongnick", new ClearNickListener(this));
						return;
					}

					if (this.amount == 0) {
						Client.showDialog("_err", "_jmtransferwrongvalue", new ClearValueListener(this));
						return;
					}

					this.transferPending = true;
					// transferPending is set before the call so that a repeated press cannot start
					// a second check.
					TransferHelper.checkTransfer(this, this.amount);
				}
				return;
			}
		} else if (code == 8) {
			close(0);
		}
	}

	/**
	 * Only code 1 opens the confirmation. It shows the amount, the nick, amount plus fee and
	 * the fee; amount 100 with fee 5 shows 105 and 5.
	 */
	public final void showTransferConfirm(Status status, Integer fee) {
		if (status.code == 1) {
			String titleKey = "_confirmation";
			String bodyText = MessageFormatter.format("_jmtransferconfirmtext", new String[]{String.valueOf(amount), this.nick, String.valueOf(amount + fee.intValue()), String.valueOf(fee.intValue())});
			Client.showDialog(titleKey, bodyText, new String[]{"_dotransfer"}, new int[]{1}, new TransferConfirmListener(this), 1, 2, -14, 0);
		} else {
			TransferHelper.reportError(status);
		}
	}

	final void resetTransfer() {
		transferPending = false;
		amount = 0;
	}

	public final void operationFinished(Class messageClass, boolean hasError) {
		resetTransfer();
		// Resolves the class named md once and caches it in replyClass for later calls.
		if (messageClass == (replyClass == null ? (replyClass = JmTransferScreen.classForName("md")) : replyClass)) {
			Client.showDialog("_err", "_jmtransferrejecttext", null);
		}
	}

	public final void onTransferResult(Status result) {
		if (result.code == 8) {
			String titleKey = "_jmtransfersuccess";
			String bodyText = MessageFormatter.format("_jmtransfersuccesstext", new String[]{String.valueOf(amount), this.nick});
			Client.showDialog(titleKey, bodyText, null);
		} else {
			TransferHelper.reportError(result);
		}
		// Reset after the message is built, because the success text still needs amount.
		resetTransfer();
	}

	public final void operationStarted(Class messageClass) {
	}

	private static Class replyClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	private static Class classForName(String className) {
		try {
			return Class.forName("unnamed." + className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
