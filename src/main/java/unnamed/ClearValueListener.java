/*
 * Dialog callback that empties the transfer screen's amount field on any event code, after a
 * rejected amount.
 */
package unnamed;

final class ClearValueListener implements ActionListener {
    private final JmTransferScreen screen;

    ClearValueListener(JmTransferScreen screen) {
        this.screen = screen;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        DisplayManager.clearField(this.screen.valueField);
    }
}
