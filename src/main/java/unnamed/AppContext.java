package unnamed;

/**
 * The avatars service (15): it serves the pictures of users by nick, and the default pictures by
 * id. Its codec is Connection2; the replies go to the avatar resolver (mh) admitted for them.
 */
public final class AppContext extends BaseDispatcher
{
    public static Class queueEntryClass;
    public static Class avatarResolverClass;
    private static AppContext instance;

    private AppContext() {
        super(15, true);
    }

    public static AppContext getContext() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    protected boolean isReady() {
        return true;
    }

    protected ActionListener createBridge() {
        return new Connection2(ServiceRegistry.getInstance(), this);
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName("unnamed." + name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
