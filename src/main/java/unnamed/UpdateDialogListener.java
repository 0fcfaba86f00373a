/*
 * Listens to the update dialog. Result code 3 opens the URL it was given, and any other close
 * reports to the owning UpdateManager: true when the update may be postponed, false for a critical
 * one.
 */
package unnamed;

public final class UpdateDialogListener implements ActionListener {
    private String url;
    private boolean allowLater;

    private UpdateManager owner;

    UpdateDialogListener(UpdateManager owner, String url, boolean allowLater) {
        this.owner = owner;
        this.url = url;
        this.allowLater = allowLater;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        // Only event 2 counts. Opening the page returns early, so notifyUpdateResult is not called
        // on that path.
        if (code == 2) {
            if (((BaseScreen) target).resultCode == 3) {
                Logger.openUrl(this.url, true);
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

    public static ActionListener createListener(String url, String title) {
        return new UrlListener(url, title);
    }
}
