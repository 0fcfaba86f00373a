package unnamed;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the server and the registry of the services on it. It opens the socket to
 * the address of the "server" preference, runs the StreamTransport over it and routes each frame
 * to the codec registered under the frame's service id. It is itself service 1, the core one
 * (login, registration, the service list, user properties, invitations), and tells the services
 * when the connection starts and resets, when the user logs in and which services there are.
 */
public final class ServiceRegistry extends BaseDispatcher implements ActionListener
{
    public static final String DEFAULT_SERVER = "localhost:5050";
    public static Class invitationTextListenerClass;
    public static Class invitationsListenerClass;
    private static final Vector connectionListeners = new Vector();
    private static final Vector authListeners = new Vector();
    private static final Vector serviceListeners = new Vector();
    private static final Vector loginListeners = new Vector();
    private static ServiceRegistry instance;
    private static StreamTransport transport;
    private static Dispatcher dispatcher;
    private static boolean connected;

    private ServiceRegistry() {
        super(1, false);
    }

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    protected boolean isReady() {
        return true;
    }

    protected ActionListener createBridge() {
        return new ServiceConnection(this, this) {
            protected void decode(int messageId, byte[] body) throws ProtocolException {
                AppSession.decode(messageId, body);
            }
        };
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName("unnamed." + name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static void add(Vector listeners, ActionListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }
    }

    private static ActionListener[] copy(Vector listeners) {
        synchronized (listeners) {
            ActionListener[] all = new ActionListener[listeners.size()];
            listeners.copyInto(all);
            return all;
        }
    }

    /** Hears onStart and onConnectionReset. */
    public static void addConnectionListener(ActionListener listener) {
        add(connectionListeners, listener);
    }

    /** Hears onUserAuthenticated and onUserNotAuthenticated. */
    public static void addAuthListener(ActionListener listener) {
        add(authListeners, listener);
    }

    /** Hears onAvailableServices, onServiceAvailable and onServiceUnavailable. */
    public static void addServiceListener(ActionListener listener) {
        add(serviceListeners, listener);
    }

    /** Hears onCancel when the connection is lost while it waits for the login. */
    public static void addLoginListener(ActionListener listener) {
        add(loginListeners, listener);
    }

    public static void removeLoginListener(ActionListener listener) {
        synchronized (loginListeners) {
            loginListeners.removeElement(listener);
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void registerService(int id, ServiceConnection codec) {
        if (dispatcher != null) {
            dispatcher.put(id, codec);
        }
    }

    public static void releaseService(ServiceConnection codec) {
        if (dispatcher != null && codec != null) {
            dispatcher.remove(codec);
        }
    }

    /** The "server" preference: host:port. */
    static String getServerAddress() {
        DisplayManager display = DisplayManager.getInstance();
        return display == null ? DEFAULT_SERVER : (String) display.getValue(Keys.SERVER, DEFAULT_SERVER);
    }

    /**
     * Opens the connection on a thread of its own (the handshake may take a while); when it is up
     * the services get onStart and then, on that thread, the runnable runs. A failure reports
     * onCancel to the login listeners.
     */
    public static void connect(final Runnable then) {
        new Thread() {
            public void run() {
                try {
                    open();
                    if (then != null) {
                        then.run();
                    }
                }
                catch (Exception ex) {
                    Logger.error("can't connect to " + getServerAddress() + ": " + ex);
                    cancelLogin();
                }
            }
        }.start();
    }

    private static void open() throws IOException {
        getInstance();
        StreamConnection socket = (StreamConnection) Connector.open("socket://" + getServerAddress());
        StreamTransport opened = new StreamTransport(socket, getInstance());
        opened.pingInterval = 30000L;
        synchronized (DisplayManager.getLock()) {
            transport = opened;
            dispatcher = new Dispatcher(opened);
            connected = true;
        }
        Logger.info("connected to " + getServerAddress());
        ActionListener[] listeners = copy(connectionListeners);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onStart();
        }
    }

    /** Closes the connection; the services hear onConnectionReset. */
    public static void disconnect() {
        StreamTransport closing;
        synchronized (DisplayManager.getLock()) {
            closing = transport;
            transport = null;
            connected = false;
        }
        if (closing == null) {
            return;
        }
        closing.close();
        Logger.info("connection closed");
        ActionListener[] listeners = copy(connectionListeners);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onConnectionReset();
        }
        dispatcher = null;
        if (UserProperties.isAuthenticated()) {
            UserProperties.setAuthenticated(false);
        }
        listeners = copy(authListeners);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onUserNotAuthenticated(0);
        }
        cancelLogin();
    }

    private static void cancelLogin() {
        ActionListener[] waiting = copy(loginListeners);
        for (int i = 0; i < waiting.length; i++) {
            waiting[i].onCancel();
        }
    }

    /** The user logged in: the auth listeners hear it. */
    static void authenticated() {
        ActionListener[] listeners = copy(authListeners);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onUserAuthenticated();
        }
    }

    /** The server listed its services. */
    static void servicesAvailable(int[] services) {
        ActionListener[] listeners = copy(serviceListeners);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onAvailableServices(services);
        }
    }

    public void onMessage(byte[] message) {
        try {
            synchronized (DisplayManager.getLock()) {
                if (dispatcher != null) {
                    dispatcher.receive(message);
                }
            }
        }
        catch (ProtocolException ex) {
            Logger.error("bad message: " + ex);
        }
        DisplayManager.requestRepaint();
    }

    public void onError(Exception error) {
        if (transport == null) {
            return;
        }
        Logger.error("connection: " + error);
        if (error instanceof IOException) {
            disconnect();
        }
    }

    public void onDead(StreamTransport dead) {
        disconnect();
    }
}
