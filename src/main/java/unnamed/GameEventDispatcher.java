/*
 * Routes player actions and player events to the listener registered for the mo or mp interface,
 * and drops them when none is registered. getInstance keeps one shared dispatcher. Each handler
 * class is loaded by name once and kept in a static field. isReady always reports true, and
 * createBridge wraps the registry and this dispatcher in a Delegate.
 */
package unnamed;

public final class GameEventDispatcher extends BaseDispatcher implements
        ActionListener {

    private static GameEventDispatcher instance;

    public static Class playerActionHandlerClass;

    public static Class playerEventHandlerClass;

    public GameEventDispatcher() {
        super(14, true);
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static GameEventDispatcher getInstance() {
        if (instance == null) {
            instance = new GameEventDispatcher();
        }
        return instance;
    }

    protected final boolean isReady() {
        return true;
    }

    protected final ActionListener createBridge() {
        return new Delegate(ServiceRegistry.getInstance(), this);
    }

    public final void dispatchPlayerAction(Message2 message,
            MessageArg[] messageArgs) {
        mo playerActionHandler;
        // The class is loaded on first use and cached in the static field, so later calls skip the
        // name lookup.
        if ((playerActionHandler = (mo) getListener((playerActionHandlerClass == null ? (playerActionHandlerClass = loadClass("mo"))
                : playerActionHandlerClass))) != null) {
            playerActionHandler.handlePlayerAction(message, messageArgs);
        }
    }

    public final void dispatchPlayerEvent(Message2 message,
            MessageArg[] messageArgs) {
        mp playerEventHandler;
        if ((playerEventHandler = (mp) getListener((playerEventHandlerClass == null ? (playerEventHandlerClass = loadClass("mp"))
                : playerEventHandlerClass))) != null) {
            playerEventHandler.handlePlayerEvent(message, messageArgs);
        }
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers see an Error rather than a
     * checked exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName("unnamed." + className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
