/*
 * Builds a form with an explanation, a comment field capped at 255 characters and a row text item,
 * wrapped in a scroll pane. Choosing row 1, or pressing the left soft key (event 7), shows a
 * progress indicator and sends the comment followed by the log text. onReportSent or
 * operationFinished then hides the progress. onReportSent also clears the field and shows a result
 * dialog, while operationFinished shows an error. Back (event 8) closes the screen.
 */
package unnamed;

/**
 * Screen 21, sending a debug report (menu row "_senddebug"): what the user writes, with the
 * program's last log lines, goes to the server, which says whether it has it.
 */
public final class DebugReportScreen extends BaseScreen
{
    private final InputField commentField;

    public DebugReportScreen() {
        super();
        Form2 form = MainScreenController.createRootPanel();
        form.add(new Label("_senddebuginfo"));
        this.commentField = new InputField("");
        this.commentField.setTitle("_debugcomment");
        this.commentField.setMaxLength(255);
        form.add(this.commentField);
        form.add(MainScreenController.createText("_senddebug", 1, 3));
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(ScrollPane.wrap(form), "_senddebug", 21, -11, true);
    }

    protected void onSelectIndex(int id) {
        if (id == 1) {
            Client.showProgress("_sending", null);
            // A blank line separates the user's comment from the log, so an empty comment still
            // sends the log.
            AppSession.sendDebugReport(this, this.commentField.getValue() + "\n\n" + Logger.getInstance().getText());
        }
    }

    void onReportSent(Status status) {
        synchronized (DisplayManager.getLock()) {
            Client.hideProgress();
            this.commentField.setValue("");
            // Status code 1 gives an info title and any other code an error title. Without a
            // server message, the "_senddebug" key is shown.
            Client.showDialog(status.code == 1 ? "_info" : "_err", status.message == null ? "_senddebug" : status.message, this);
        }
    }

    /** Without a connection the report can't go. */
    public void operationFinished(Class operation, boolean reset) {
        synchronized (DisplayManager.getLock()) {
            Client.hideProgress();
            Client.showError("_sendingerr");
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            this.onSelectIndex(1);
        }
        else if (code == 8 || code == 2 && ((BaseScreen) target).resultCode == 1) {
            this.close(0);
        }
    }
}
