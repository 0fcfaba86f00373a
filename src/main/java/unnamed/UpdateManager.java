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

    public final void onUpdateResponse(int var1, String var2, String var3, String var4, String var5, Boolean var6) {
        Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse()");
        Boolean.TRUE.equals(var6);
        Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse()updateChangeLog=" + var5);
        String var8;
        // Kind 2 shows a dialog that does not allow continuing later, so closing it reports false.
        if (var1 == 2) {
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() critical update");
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() showing update dialog");
            this.showUpdateDialog(var2, var5, var3, false);
        } else if (var1 == 1) {
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() regular update");
            // skip the prompt when the stored version is not older than the offered one
            if (!(var8 = AccountSettings.getStoredVersion()).equals("")) {
                if (MessageFormatter.compareVersions(var8, var4) >= 0) {
                    this.notifyUpdateResult(true);
                    return;
                }
            }

            // The offered version and URL are stored before asking, so a later reply offering the
            // same version meets the check above.
            AccountSettings.storeVersion(var4);
            AccountSettings.storeUrl(var3);
            Logger.getInstance().log(">>>UpdateManager.applicationUpdateResponse() asking user for update");
            this.showUpdateDialog(var2, var5, var3, true);
        } else {
            Logger.getInstance().log("Received application is up to date - logging in");
            // Clearing the stored version means the next regular update offer is always asked
            // about.
            AccountSettings.storeVersion("");
            this.notifyUpdateResult(true);
        }

    }

    final void notifyUpdateResult(boolean var1) {
        bk var2;
        // The bk Class is resolved once and cached in callbackClass. If no handler is registered
        // for it, nothing is notified.
        if ((var2 = (bk) this.getListener(callbackClass == null ? (callbackClass = loadClass("bk")) : callbackClass)) != null) {
            var2.onUpdateChecked(var1);
        }

    }

    private void showUpdateDialog(String var1, String var2, String var3, boolean var4) {
        // The changelog is appended only when it is non-empty, for example "text" becomes
        // "text\n\n_changelog:\n" followed by the log.
        if (var2 != null && var2.length() > 0) {
            var1 = var1 + "\n\n_changelog:\n" + var2;
        }

        Client.showDialog("_info", var1, new String[0], new int[0], new UpdateDialogListener(this, var3, var4),
                3, 0, -10, 0, 100099);
    }

    /**
     * A missing class becomes a NoClassDefFoundError, an unchecked error that callers do not
     * catch.
     */
    public static Class loadClass(String var0) {
        try {
            return Class.forName("unnamed." + var0);
        } catch (ClassNotFoundException var1) {
            throw new NoClassDefFoundError(var1.getMessage());
        }
    }
}
