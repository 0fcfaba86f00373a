/*
 * Singleton dispatcher for the application-update reply. onUpdateResponse branches on the update
 * kind: 2 always shows a dialog, 1 asks only when the offered version has not been handled yet,
 * and anything else counts as up to date. Every branch either shows an UpdateDialogListener dialog
 * or calls notifyUpdateResult. notifyUpdateResult loads the bk interface by name, finds its
 * registered handler, and passes the result on.
 */
package unnamed;

public final class UpdateManager extends BaseDispatcher implements ActionListener {
    private static UpdateManager instance;
    public static Class callbackClass;


    private UpdateManager() {
        super(6, false);
    }

    /**
     * The single instance is created lazily on first call.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }

        return instance;
    }

    protected final boolean isReady() {
        return true;
    }

    protected final ActionListener createBridge() {
        return new UpdateBridge(ServiceRegistry.getInstance(), this);
    }

    public final void onUpdateResponse(int kind, String text, String url, String version, String changelog, Boolean flag) {
        Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse()");
        Boolean.TRUE.equals(flag);
        Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse()updateChangeLog=" + changelog);
        String storedVersion;
        // Kind 2 shows a dialog that does not allow continuing later, so closing it reports false.
        if (kind == 2) {
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() critical update");
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() showing update dialog");
            this.showUpdateDialog(text, changelog, url, false);
        } else if (kind == 1) {
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() regular update");
            // skip the prompt when the stored version is not older than the offered one
            if (!(storedVersion = AccountSettings.getStoredVersion()).equals("")) {
                if (MessageFormatter.compareVersions(storedVersion, version) >= 0) {
                    this.notifyUpdateResult(true);
                    return;
                }
            }

            // The offered version and URL are stored before asking, so a later reply offering the
            // same version meets the check above.
            AccountSettings.storeVersion(version);
            AccountSettings.storeUrl(url);
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() asking user for update");
            this.showUpdateDialog(text, changelog, url, true);
        } else {
            Logger.getInstance().log("Received application is up to date - logging in");
            // Clearing the stored version means the next regular update offer is always asked
            // about.
            AccountSettings.storeVersion("");
            this.notifyUpdateResult(true);
        }

    }

    final void notifyUpdateResult(boolean goOn) {
        bk callback;
        // The bk Class is resolved once and cached in callbackClass. If no handler is registered
        // for it, nothing is notified.
        if ((callback = (bk) this.getListener(callbackClass == null ? (callbackClass = loadClass("bk")) : callbackClass)) != null) {
            callback.onUpdateChecked(goOn);
        }

    }

    private void showUpdateDialog(String text, String changelog, String url, boolean allowLater) {
        // The changelog is appended only when it is non-empty, for example "text" becomes
        // "text\n\n_changelog:\n" followed by the log.
        if (changelog != null && changelog.length() > 0) {
            text = text + "\n\n_changelog:\n" + changelog;
        }

        Client.showDialog("_info", text, new String[0], new int[0], new UpdateDialogListener(this, url, allowLater),
                3, 0, -10, 0, 100099);
    }

    /**
     * A missing class becomes a NoClassDefFoundError, an unchecked error that callers do not
     * catch.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName("unnamed." + name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
