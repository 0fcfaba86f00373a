/*
 * Handles the reply to a rebuy or add-on command for a RebuyScreen, holding the display lock while
 * it builds and shows screens. Code 1 shows a success dialog with the stack size from the
 * tournament's rebuystack or addonstack setting. Code 12 shows the server message with no timeout,
 * and any other code shows it with a 5000 ms timeout.
 */
package unnamed;

final class RebuyResultListener implements nf {
    private final boolean rebuy;
    private final RebuyScreen screen;

    RebuyResultListener(RebuyScreen screen, boolean rebuy) {
        this.screen = screen;
        this.rebuy = rebuy;
    }

    public final void operationFinished(Class operation, boolean reset) {
    }

    public final void operationStarted(Class operation) {
    }

    public final void onTournamentCommandResult(Status response) {
        synchronized (DisplayManager.getLock()) {
            if (response.code == 1) {
                Dialog dialog;
                // The rebuy flag chooses both the setting read here and the dialog title and text
                // keys.
                SeatInfo stack = TournamentHelper.findSetting(this.screen.table.tournament, this.rebuy ? "rebuystack" : "addonstack");
                String[] params = new String[1];
                params[0] = String.valueOf(stack.value.number);
                (dialog = Client.createDialog(this.rebuy ? "_rebuy" : "_addon", MessageFormatter.format(this.rebuy ? "_rebuysuccess" : "_addonsuccess", params))).setFont(StringResources.getFont(2));
                // With 5000 ms, the success dialog closes itself after five seconds.
                dialog.timeout = 5000;
                Client.showScreen(dialog, false, -1, true);
            } else if (response.code == 12) {
                Client.showMessage(response.message, null);
            } else {
                Client.showMessage(response.message, null).timeout = 5000;
            }
        }
    }
}
