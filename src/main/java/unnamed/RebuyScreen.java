/*
 * Dialog that offers a tournament rebuy or add-on and sends the chosen command. showPrompt builds
 * the message, an optional countdown that closes the dialog on timeout, and one action button.
 * Button ids 0 and 2 go through requestRebuy, which sends command 1 or 2 with a
 * RebuyResultListener and closes the dialog. Id 1 sends command 1 with argument 2 for the table id
 * and no listener. The dialog registers for tournament events when built, closes on a matching
 * event for its table and user, and unregisters in onDestroy.
 */
package unnamed;

public final class RebuyScreen extends Dialog implements ActionListener {
    /**
     * Must be set before any button press; requestRebuy reads table.tournament and id 1 reads
     * table.table.tableId.
     */
    public Log table;
    /**
     * Compared with event ids in onTournamentEvent to find events for this table.
     */
    public long tableId;

    public RebuyScreen() {
        TournamentService.addEventHandler(this);
    }

    /**
     * messageKey is formatted with arg1 and arg2; String.valueOf turns null into "null". A
     * null timeoutMs means no countdown; otherwise onTimeout closes the dialog.
     */
    public final void showPrompt(String messageKey, Object arg1, Object arg2, String buttonText, int buttonId, Long timeoutMs, int commandBarId) {
        Form2 root;
        (root = new Form2()).setSpacing(10);
        root.setMargin(5);
        Font2 font = StringResources.getFont(2);
        String[] params = new String[2];
        params[0] = String.valueOf(arg1);
        params[1] = String.valueOf(arg2);
        String body = MessageFormatter.format(messageKey, params);
        Label bodyLabel;
        (bodyLabel = new Label(body, font, true)).setAlign(1);
        root.add(bodyLabel);
        if (timeoutMs != null) {
            CountdownTimerItem timer;
            (timer = new CountdownTimerItem()).setListener(this);
            timer.useShortFormat();
            timer.setAlign(3);
            timer.setFont(font);
            timer.start(timeoutMs.longValue(), true);
            root.add(timer);
        }
        ActionButton button = MainScreenController.createActionItem(buttonText, buttonId, null);
        // Creates the command bar before setupDialog refers to it.
        MainScreenController.getOrCreateCommandBar(commandBarId);
        setupDialog(root, bodyLabel, new ActionButton[]{button}, 0, commandBarId);
        show();
    }

    private void requestRebuy(boolean isRebuy) {
        nf listener = new RebuyResultListener(this, isRebuy);
        TournamentData data;
        // Without tournament data nothing is sent, but the dialog still closes.
        if ((data = this.table.tournament) != null) {
            TournamentService.sendTournamentCommand(isRebuy ? 1 : 2, data.info.id, 1, listener);
        }
        close(0);
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        switch (code) {
            case 1:
                onDialogButtonPressed(target.getId());
                return;
            case 7:
                // Code 7 and code 8 go through the same handler as a button press, using the
                // dialog's ok and cancel button ids.
                onDialogButtonPressed(this.okButtonId);
                return;
            case 8:
                onDialogButtonPressed(this.cancelButtonId);
                break;
        }
    }

    private void onDialogButtonPressed(int buttonId) {
        switch (buttonId) {
            case 0:
                requestRebuy(true);
                return;
            case 1:
                TournamentService.sendTournamentCommand(1, this.table.table.tableId.longValue(), 2, null);
                break;
            case 2:
                requestRebuy(false);
                return;
        }
    }

    public final void operationStarted(Class operation) {
    }

    public final void operationFinished(Class operation, boolean reset) {
    }

    public final void onTournamentEvent(int eventCode, Long id, String text, Long time, Boolean error, TournamentEvent player, String nick, int subCode, TournamentInfo tournament) {
        // Only event 13 with sub-code 3, for this table and the current user's nick, closes the
        // dialog.
        if (eventCode == 13 && subCode == 3 && id.longValue() == this.tableId && nick.equals(UserProperties.getNick())) {
            close(0);
        }
    }

    protected final void onDestroy() {
        super.onDestroy();
        // Unregisters so the service stops sending events to a destroyed dialog.
        TournamentService.removeEventHandler(this);
    }

    public final void onTimeout() {
        close(0);
    }
}
