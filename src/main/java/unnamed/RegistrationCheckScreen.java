/*
 * Screen where the user enters a login and picks a country before logging in. It listens to
 * UserProperties changes. A "country" change relabels the country row and, when no registration
 * methods are stored, requests them so ContactFieldFiller can prefill the login field. An
 * "authenticated" true value closes the screen with 1. Button id 1 loads the country list; id 2
 * logs in only with a valid login and a stored country. Closing removes both listeners, and result
 * 2, sent on code 8, also shuts the session down.
 */
package unnamed;

public final class RegistrationCheckScreen extends BaseScreen implements Listener {private InputField loginField;private Label countryLabel;private ActionButton changeButton;
	
	public RegistrationCheckScreen() {MainScreenController.getOrCreateCommandBar(-14);Form2 pnlContent = MainScreenController.createRootPanel();this.countryLabel = new Label("_cntry: _countrynotdefined");this.countryLabel.setAlign(20);this.changeButton = MainScreenController.createText("_change", 1, 33);
		
		ItemGroup countryRow = new ItemGroup(new Item2[]{this.countryLabel, this.changeButton}, 5);
		
		pnlContent.add(countryRow);
		this.loginField = FormFactory.createLabeledRow(pnlContent, "_logininfo:", 0);
		
		ActionButton btnNextStep = MainScreenController.createText("_nextstep", 2, 3);
		
		pnlContent.add(btnNextStep);

		Label freeLabel = new Label("_regisfree");
		
		freeLabel.setAlign(2);
		
		pnlContent.add(freeLabel);
		// Registered once here and removed in close, so every exit path must go through close.
		UserProperties.addUserPropertiesListener(this);
		
		ScrollPane scrollWrapper = ScrollPane.wrap(pnlContent);
		
		setContent(scrollWrapper, "_enteryourlogin", 11, -14, true);
	}protected final void onSelectIndex(int index) {}
	
	public final void onEvent(int code, Item2 source, Item2 target) {
		super.onEvent(code, source, target);
    	switch (code) {
    	case 1:
			int cmd = target.getId();
			
			switch (cmd) {
    		case 1:
    			// The chosen country comes back through AppSession.countrySelection rather than
    			// through this screen.
    			AppSession.loadCountries(AppSession.countrySelection);
    			return;
    		case 2:
    			
				// The login is checked before the country, so with both missing only the login
				// error appears. Each error moves focus to the item that needs fixing.
				if (this.loginField.isValid()) {
					if (UserProperties.getCountry() != null) {
						AppSession.login(this.loginField.textField.getValue());
						return;
					}
					Client.showMessage("_errselectcountryforreg", null);
					DisplayManager.focus(this.changeButton);
					return;
				}
				Client.showMessage("_errenterlogin", null);
				DisplayManager.focus(this.loginField);
				return;
    		default:
    			return;
    		}
		case 8:close(2);return;
		default:
			break;
    	}
	}
	
	private void applyCountry(CountryInfo countryInfo) {
		// A null argument falls back to the stored country. If that is also null, a placeholder is
		// used, and the label then reads "_cntry: _countrynotdefined".
		if (countryInfo == null && (countryInfo = UserProperties.getCountry()) == null) {
			countryInfo = new CountryInfo("_countrynotdefined", "", "", new Integer(0));
		}

		synchronized (DisplayManager.getLock()) {
			countryLabel.setText(new StringBuffer().append("_cntry: ").append(countryInfo.name).toString());
			StringBuffer digits = new StringBuffer();
			if (countryInfo.phone != null) {
				for (int i = 0; i < countryInfo.phone.length(); i++) {
					char ch;
					if ((ch = countryInfo.phone.charAt(i)) >= '0' && ch <= '9') {
						digits.append(ch);
					}
				}
			}
		}

		String regMethods;
		// Methods are requested only when none are stored, with an empty code when no country is
		// set. ContactFieldFiller then writes into loginField.
		if ((regMethods = AccountSettings.getRegMethods()) == null || regMethods.length() == 0) {
			Logger.getInstance().info("requesting available reg methods ");
			CountryInfo current;
			AppSession.loadMethods((current = UserProperties.getCountry()) != null ? current.code : "", new ContactFieldFiller(loginField));
		}
	}	
	
	public final void onPropertyChanged(String name, Object value) {
        // Keys are compared by reference, so callers must pass these exact literals; an equal but
        // distinct string is ignored. For "authenticated", value must be a Boolean.
        if (name == "country") applyCountry((CountryInfo)value);
        else 
        { if (name == "authenticated" && ((Boolean)value).booleanValue()) { Logger.getInstance().info("[CheckRegistrationScreen] User is authenticated - destroying the window");close(1);}
          else if (name == "loginreset") applyCountry(null);
        }
    }
	
	public final void close(int resultCode) {
		// Shutdown runs only for result 2. Any Throwable is logged, so the listener removals below
		// still run.
		try {if (resultCode == 2) AppSession.shutdown();}catch (Throwable e) {Logger.getInstance().error(new StringBuffer().append("[CheckRegistrationScreen] error upon destroying: ").append(e).toString());e.printStackTrace();}
        UserProperties.removeUserPropertiesListener(this);
        ServiceRegistry.removeLoginListener(this);
        super.close(resultCode);
		
	}

	
	protected final void onShow(boolean shown) {
		super.onShow(shown);
		if (shown) {
			CountryInfo country;
			// With no stored country the list is loaded instead and the label is left unchanged;
			// the login listener is added on every show.
			if ((country = UserProperties.getCountry()) == null) AppSession.loadCountries(AppSession.countrySelection);
			else applyCountry(country);
			
			ServiceRegistry.addLoginListener(this);
		}
	}

	public final void onCancel() {
		close(0);
	}


	public final void onHide() {}
}
