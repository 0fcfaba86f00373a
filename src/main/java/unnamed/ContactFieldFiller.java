/*
 * Fills a login input field once the available registration methods arrive in onValues. If flag 2
 * (logged as email) is set on Android, it uses the Google account label. If only flag 1 is set, it
 * uses the stored country's phone. Any other case gives an empty string. The operation callbacks
 * do nothing.
 */
package unnamed;

final class ContactFieldFiller implements SelectionListener {
	private final InputField field;ContactFieldFiller(InputField field) {this.field = field;}public final void operationFinished(Class operation, boolean reset) {}
	
	public final void operationStarted(Class operation) {}

	public final void onValues(int[] methods) {
		boolean hasEmail = AppSession.hasFlag(2, methods);
		Logger.getInstance().info(new StringBuffer().append("email: ").append(hasEmail).toString());
		boolean hasSms = AppSession.hasFlag(1, methods);
		Logger.getInstance().info(new StringBuffer().append("sms: ").append(hasSms).toString());
		String account = null;
		// If flags 1 and 2 are both set on a non-Android platform, neither branch matches, so
		// account stays null and the field is set to "".
		if (hasEmail && AppConfig.isAndroid()) {
            account = CommandRunnable.getGoogleAccountLabel();
            Logger.getInstance().info(new StringBuffer().append("google account login = ").append(account).toString());
        } else if (hasSms && !hasEmail) {
            CountryInfo country = UserProperties.getCountry();
            account = country == null || country.phone == null ? "" : country.phone;
        }
        if (account == null) {
            account = "";
        }
        synchronized (DisplayManager.getLock()) {
            Logger.getInstance().info(new StringBuffer().append("set value: ").append(account).toString());
            boolean hasFocus;
            // A focused field is cleared first and then notified of the change. An unfocused field
            // gets focus only when the new value is non-empty.
            if (hasFocus = field.isFocused()) {
                field.textField.clear();
            }
            field.setValue(account);
            if (hasFocus) {
                field.notifyChanged();
            }
            if (!hasFocus && !StringUtils.isEmpty(account)) {
                DisplayManager.focus(field);
            }
        }
	  }}
