/*
 * Lazily created singleton dispatcher that routes VIP-related results to listeners registered
 * under the Class objects of nv, nw and nx. dispatch registers an nv listener and, when
 * registration succeeds, sends request 3 through the SessionBridge connection. The three dispatch
 * methods look up the listener for their class and forward the values, dropping them when none is
 * registered. Class objects are loaded by name on first use and cached in static fields.
 * handleError turns a Status into a dialog or a message.
 */
package unnamed;

public final class SessionRouter extends BaseDispatcher implements ActionListener {

    private static SessionRouter instance = null;

    /**
     * Cached Class objects for nv, nw and nx, filled on first use by loadClass. They are the keys
     * under which listeners are registered and looked up.
     */
    private static Class nvClassRef;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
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

    /**
     * Builds the connection object: a SessionBridge tied to the ServiceRegistry instance and back
     * to this router.
     */
    protected final ActionListener createBridge() {
        return new SessionBridge(ServiceRegistry.getInstance(), this);
    }

    /**
     * A null message suppresses all output. Code 4 shows an error dialog with one button of result
     * 1, whose RetryHandler opens the refill page. Any other code shows a plain message.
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

    public static void dispatch(nv listener) {
        // The request goes out only when register returns true, and the connection is cast to
        // SessionBridge before sending.
        if (getInstance().register(nvClassRef == null ? (nvClassRef = loadClass("nv")) : nvClassRef, listener, true)) {
            ((SessionBridge) getInstance().connection).send(3, RequestBuilder.create().toByteArray());
        }
    }

    public final void dispatchDetail(Status status, VipStatus levels[], Integer minDays, Integer maxDays, int[] periods) {
        // With no nv listener registered, the result is dropped. The other two dispatch methods
        // follow the same pattern.
        nv listener = (nv) getListener(nvClassRef == null ? (nvClassRef = loadClass("nv")) : nvClassRef);
        if (listener != null) {
            listener.onDetail(status, levels, minDays, maxDays, periods);
        }
    }

    public final void dispatchPurchaseResult(Status status) {
        nw listener = (nw) getListener(nwClassRef == null ? (nwClassRef = loadClass("nw")) : nwClassRef);
        if (listener != null) {
            listener.onPurchaseResult(status);
        }
    }

    public final void dispatchList(Status status, VipStatus levels[]) {
        nx listener = (nx) getListener(nxClassRef == null ? (nxClassRef = loadClass("nx")) : nxClassRef);
        if (listener != null) {
            listener.onList(status, levels);
        }
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName("unnamed." + name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error rather than a checked exception, so callers
            // need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
