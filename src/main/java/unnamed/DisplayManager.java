package unnamed;

/**
 * The display the widgets are drawn on and the one lock the UI code holds.
 */
public final class DisplayManager
{
    private static final Object lock = new Object();

    private DisplayManager() {
    }

    public static Object getLock() {
        return lock;
    }

    /** Asks for the screen to be drawn again. */
    public static void repaint() {
    }
}
