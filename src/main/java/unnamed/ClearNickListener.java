/*
 * Dialog callback that empties the transfer screen's nick field on any event code it receives.
 */
package unnamed;

final class ClearNickListener implements ActionListener {
    private final JmTransferScreen screen;

    ClearNickListener(JmTransferScreen screen) {
        this.screen = screen;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        DisplayManager.clearField(this.screen.nickField);
    }
}
