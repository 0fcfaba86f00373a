/*
 * Registration form with a nick field, a check button, an optional invite field and a next-step
 * button. Check (id 4) passes the nick to AppSession.checkNick. Next step (id 5), id 3 and code 7
 * call AppSession.registerAccount with the stored methods and parameter plus the nick and invite
 * values. Results come back to this object through onRegistrationResult and onAccountStatus. Code
 * 8 shuts the session down.
 */
package unnamed;

public final class RegistrationScreen extends BaseScreen implements Listener, RegistrationCallback, RegistrationResultListener {private InputField nickField, inviteField;private Form2 layout;private Form2 formItems;private ActionButton nextButton;
	public RegistrationScreen() {MainScreenController.getOrCreateCommandBar(-11);
	this.formItems = MainScreenController.createRootPanel();
	this.formItems.setFocusIndex(0);
	this.nickField = FormFactory.createInfoRow(this.formItems, MessageFormatter.format("_nickfmtinfo", new String[]{new StringBuffer().append("").append(3).toString(), new StringBuffer().append("").append(10).toString()}), null);
	this.nickField.setId(6);
	ActionButton checkButton = MainScreenController.createText("_checknick", 4, 3);
	this.formItems.add(checkButton);
	this.layout = new Form2();
	
	String inviteCode;
	// A stored invite code gives a prefilled, read-only row. With none, non-PC vendors get an
	// editable row. PC gets an InputField that is never added to the form, so handleAction still
	// has a field to read.
	if ((inviteCode = AccountSettings.getInviteCode()).length() > 0) {
		this.inviteField = FormFactory.createInfoRow(this.formItems, "_invtr:", null);
		this.inviteField.setValue(inviteCode);
		this.inviteField.setReadOnly(true);
	} else if (!"PC".equals(AppConfig.platformVendor)) {
		this.inviteField = FormFactory.createInfoRow(this.formItems, "_invtr:", null);
	} else this.inviteField = new InputField();
	
	this.nextButton = MainScreenController.createText("_nextstep", 5, 3);
	this.formItems.add(this.nextButton);
	// Logging happens only when there is no stored invite code.
	if ("".equals(inviteCode)) Logger.logScreen(this);
	
	setContent(ScrollPane.wrap(this.formItems), "_confirmregcaption", 22, -11, true);
	
	this.selectedIndex = 6;}
	
	protected final void onSelectIndex(int index) {}

	/**
	 * Null or empty codes are ignored. The next button is removed and re-added so it stays below
	 * the invite row, which is created here only when the current field is not attached, as on PC.
	 */
	public final void setInviteCode(String code) {
		if (code != null && !"".equals(code)) {
			formItems.remove(nextButton);
			if (!inviteField.isAttached()) {
				inviteField = FormFactory.createInfoRow(formItems, "_invtr:", null);
			}
			inviteField.setValue(code);
			inviteField.setReadOnly(true);
			formItems.add(nextButton);
		}
	}

	public final void onEvent(int code, Item2 source, Item2 target) {
	if (code == 1) handleAction(target.getId());
    // Code 7 is handled like id 3 and starts registration.
    if (code == 7) handleAction(3);
    if (code == 8) AppSession.shutdown();
	}

	private void handleAction(int id) {
    if(id == 3 || id == 5) {
        AppSession.registerAccount(this, AccountSettings.getRegMethods(), this.nickField.textField.getValue(), AccountSettings.getRegParam(), this.inviteField.textField.getValue());
    } else if(id == 4) {
        AppSession.checkNick(this, this.nickField.textField.getValue());
    }

	}

	public final void onRegistrationResult(Status status) {
        if(status != null) {
            synchronized(DisplayManager.getLock()) {
                // Code 1 clears the token, marks the account logged in and shows a success dialog
                // whose listener closes this screen. Code 8 rechecks the nick and code 9 refocuses
                // it; other codes and a null status do nothing.
                switch(status.code) {
                    case 1:
                        AccountSettings.setToken("");
                        AccountSettings.setLoggedIn(true);
                        Client.showDialog("_regsuccesscaption", status.message, new RegistrationSuccessListener(this));
                        break;
                    case 8:
                        AppSession.checkNick(this, this.nickField.textField.getValue());
                        DisplayManager.focus(this.nickField);
                        break;
                    case 9:
                        DisplayManager.focus(this.nickField);
                        break;
                    default:
                        break;
                }
            }
        }

    }

	public final void onAccountStatus(Status status) {
        if(status != null) {
            // Any code other than 10 only refocuses the nick field. Code 10 shows the message and
            // relayouts after clearing layout.
            if(status.code != 10) {
                synchronized(DisplayManager.getLock()) {
                    DisplayManager.focus(this.nickField);
                    String[] suggestions = new String[]{"river1990", "river2004", "-river-"};
                }
            } else {
                Client.showDialog("_registration", status.message, null);
                this.layout.clear();
                this.relayout();
            }
        }

    }	
	
	public final void operationFinished(Class operation, boolean reset) {}public final void operationStarted(Class operation) {}
	
}
