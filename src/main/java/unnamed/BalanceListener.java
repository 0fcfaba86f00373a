/*
 * Opens the stored payment page when a dialog closes with result code 3.
 */
package unnamed;

public final class BalanceListener implements ActionListener {
	
    public final void onEvent(int code, Item2 source, Item2 target) {
        if (code == 2 && ((BaseScreen)target).resultCode == 3) {
            Logger.openUrl(AccountSettings.getPaymentUrl(), true);
        }

    }
}
