/*
 * Acts on the transfer confirmation dialog. On code 2, a dialog result of 1 sends the transfer
 * with the screen's nick and amount, and any other result clears the pending transfer.
 */
package unnamed;

final class TransferConfirmListener implements ActionListener {
    private final JmTransferScreen screen;

    TransferConfirmListener(JmTransferScreen screen) {
        this.screen = screen;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        if (code == 2) {
            if (((BaseScreen) target).resultCode == 1) {
                TransferHelper.sendTransfer(this.screen, this.screen.nick, this.screen.amount);
            } else {
                this.screen.resetTransfer();
            }
        }
    }
}
