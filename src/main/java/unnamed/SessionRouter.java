package unnamed;

public final class SessionRouter extends BaseDispatcher implements ActionListener {

    private static SessionRouter instance = null;

    /**
     * The Class objects used as listener keys are loaded on first use and kept in these fields.
     */
    private static Class nvClassRef;

    /**
     * The single instance is created on the first call.
     */
    public static SessionRouter getInstance() {
        if (instance == null) {
            instance = new SessionRouter();
        }
        return instance;
    }

    public static Class nwClassRef;
    public static Class nxClassRef;

    protected final boolean isReady() {
        return true;
    }

    protected final ActionListener createBridge() {
        return new SessionBridge(ServiceRegistry.getInstance(), this);
    }

    /**
     * An error without a message is ignored. Code 4 gets a dialog with one button valued 1, and
     * RetryHandler handles the choice.
     */
    public static void handleError(Status error) {
        if (error.message == null) {
            return;
        }
        if (error.code == 4) {
            Client.showDialog("_err", error.message, new String[]{"_refilljmbtnlabel"},
                    new int[]{1}, new RetryHandler(), -1, -1, -14, 0);
        } else {
            Client.showMessage(error.message, null);
        }
    }

    private SessionRouter() {
        super(9, true);
    }

    public static void dispatch(nv dh) {
        // The request is sent through the bridge only when register returns true.
        if (getInstance().register(nvClassRef == null ? (nvClassRef = loadClass("nv")) : nvClassRef, dh, true)) {
            ((SessionBridge) getInstance().connection).send(3, RequestBuilder.create().toByteArray());
        }
    }

    /**
     * Each dispatch method looks up the listener registered under its interface type. It does
     * nothing when none is registered.
     */
    public final void dispatchDetail(Status error, VipStatus uyArr[], Integer num1, Integer num2, int[] errorCodes) {
        nv dh = (nv) getListener(nvClassRef == null ? (nvClassRef = loadClass("nv")) : nvClassRef);
        if (dh != null) {
            dh.onDetail(error, uyArr, num1, num2, errorCodes);
        }
    }

    public final void dispatchSingle(Status error) {
        nw sh = (nw) getListener(nwClassRef == null ? (nwClassRef = loadClass("nw")) : nwClassRef);
        if (sh != null) {
            sh.onSingle(error);
        }
    }

    public final void dispatchList(Status error, VipStatus uyArr[]) {
        nx lh = (nx) getListener(nxClassRef == null ? (nxClassRef = loadClass("nx")) : nxClassRef);
        if (lh != null) {
            lh.onList(error, uyArr);
        }
    }

    /**
     * A missing class is rethrown as an unchecked NoClassDefFoundError, so callers need no catch.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName("unnamed." + name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
