package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A service on the connection, under its service id. When the connection starts it makes its
 * codec (createBridge) and registers it; when the user is logged in and the server lists the
 * service, a service that needs it asks for authorization. A request may go out when register
 * admits its handler: one handler a reply type, kept until the connection resets.
 */
public abstract class BaseDispatcher implements ActionListener
{
    final int serviceId;
    private final boolean requiresAuth;
    /** The codec of the service while the connection lasts. */
    public ActionListener connection;
    private final Hashtable handlers = new Hashtable();
    private boolean available;
    protected boolean authorized;
    /** Whether onAuthStateChanged last heard that the service is usable. */
    private boolean active;

    protected BaseDispatcher(int serviceId, boolean requiresAuth) {
        this.serviceId = serviceId;
        this.requiresAuth = requiresAuth;
        this.install();
    }

    /** Listens to the connection: its start and reset, the login and the service list. */
    public void install() {
        ServiceRegistry.addConnectionListener(this);
        ServiceRegistry.addAuthListener(this);
        ServiceRegistry.addServiceListener(this);
    }

    /** Whether the service takes part in the connection. */
    protected abstract boolean isReady();

    /** Makes the codec of the service. */
    protected abstract ActionListener createBridge();

    /** Whether requests that need it may go out: the service is authorized (or needs no authorization). */
    public boolean isAuthorized() {
        return this.requiresAuth ? this.authorized : ServiceRegistry.isConnected();
    }

    /**
     * Admits handler as the one that gets the replies of type cls (which it must implement):
     * true, after handler.operationStarted, when the request may go out; otherwise
     * handler.operationFinished(cls, false) and false.
     */
    public boolean register(Class cls, ActionListener handler, boolean authRequired) {
        synchronized (DisplayManager.getLock()) {
            if (!cls.isAssignableFrom(handler.getClass())) {
                Logger.getInstance().error("handler " + handler + " is no " + cls);
                return false;
            }
            boolean allowed = this.connection != null && (authRequired && this.requiresAuth ? this.authorized : ServiceRegistry.isConnected());
            if (allowed) {
                this.handlers.put(cls, handler);
                handler.operationStarted(cls);
            }
            else {
                handler.operationFinished(cls, false);
            }
            return allowed;
        }
    }

    /** Forgets the handler for every reply type it was admitted for. */
    public void removeSubscriber(ActionListener handler) {
        synchronized (DisplayManager.getLock()) {
            for (Enumeration e = this.handlers.keys(); e.hasMoreElements();) {
                Object cls = e.nextElement();
                if (this.handlers.get(cls) == handler) {
                    this.handlers.remove(cls);
                }
            }
        }
    }

    /** The handler admitted for replies of type cls, or null. */
    public ActionListener getListener(Class cls) {
        synchronized (DisplayManager.getLock()) {
            return (ActionListener) this.handlers.get(cls);
        }
    }

    public void onStart() {
        if (this.isReady()) {
            this.connection = this.createBridge();
            ServiceRegistry.registerService(this.serviceId, (ServiceConnection) this.connection);
        }
    }

    /** The connection is gone: every waiting handler is finished with true. */
    public void onConnectionReset() {
        if (this.connection != null) {
            ServiceRegistry.releaseService((ServiceConnection) this.connection);
            this.connection = null;
        }
        this.available = false;
        this.authorized = false;
        this.applyAuthorizationState();
        Hashtable waiting;
        synchronized (DisplayManager.getLock()) {
            waiting = (Hashtable) this.handlers.clone();
            this.handlers.clear();
        }
        for (Enumeration e = waiting.keys(); e.hasMoreElements();) {
            Class cls = (Class) e.nextElement();
            ((ActionListener) waiting.get(cls)).operationFinished(cls, true);
        }
    }

    public void onUserAuthenticated() {
        this.authorize();
    }

    public void onUserNotAuthenticated(int reason) {
        this.authorized = false;
        this.applyAuthorizationState();
    }

    public void onAvailableServices(int[] services) {
        for (int i = 0; i < services.length; i++) {
            this.onServiceAvailable(services[i]);
        }
    }

    public void onServiceAvailable(int service) {
        if (service == this.serviceId) {
            this.available = true;
            this.authorize();
        }
    }

    public void onServiceUnavailable(int service) {
        if (service == this.serviceId) {
            this.available = false;
            this.authorized = false;
            this.applyAuthorizationState();
        }
    }

    /** Asks for authorization once the user is logged in and the service is listed. */
    private void authorize() {
        if (this.requiresAuth && this.available && UserProperties.isAuthenticated() && this.connection != null) {
            RequestBuilder request = RequestBuilder.create();
            request.writeInt(1, this.serviceId);
            ((ServiceConnection) this.connection).send(ServiceConnection.AUTHORIZE, request.toByteArray());
        }
    }

    public void onAuthorization(Status status) {
        this.authorized = status.code == 1;
        Logger.info("service " + this.serviceId + " authorization: " + status.code + " " + status.message);
        this.applyAuthorizationState();
    }

    /** Tells onAuthStateChanged when the service becomes usable and when it stops being so. */
    protected void applyAuthorizationState() {
        boolean usable = this.connection != null && this.isAuthorized();
        if (usable != this.active) {
            this.active = usable;
            this.onAuthStateChanged(usable);
        }
    }

    /** The service became usable (true) or stopped being so: a usable one renews its subscriptions. */
    protected void onAuthStateChanged(boolean active) {
        if (active) {
            this.refreshSubscriptions();
        }
    }

    /** Asks again for the events the service follows; none by default. */
    protected void refreshSubscriptions() {
    }
}
