/*
 * Listens to the update dialog. Result code 3 opens the URL it was given, and any other close
 * reports to the owning UpdateManager: true when the update may be postponed, false for a critical
 * one.
 */
package unnamed;

public final class UpdateDialogListener implements ActionListener {
    private String message;
    private boolean allowLater;

    private UpdateManager owner;

    UpdateDialogListener(UpdateManager var1, String var2, boolean var3) {
        this.owner = var1;
        this.message = var2;
        this.allowLater = var3;
    }

    public final void onEvent(int var1, Item2 var2, Item2 var3) {
        // Only event 2 counts. Opening the page returns early, so notifyUpdateResult is not called
        // on that path.
        if (var1 == 2) {
            if (((BaseScreen) var3).resultCode == 3) {
                Logger.openUrl(this.message, true);
                return;
            }

            if (allowLater) {
                this.owner.notifyUpdateResult(true);
            } else {
                this.owner.notifyUpdateResult(false);
            }
        }

    }

    public UpdateDialogListener() {
    }

    public static ActionListener createListener(String var0, String var1) {
        return new UrlListener(var0, var1);
    }
}
