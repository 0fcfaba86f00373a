package unnamed;

/**
 * Measures of the device the screens are laid out for.
 */
public final class LayoutMetrics
{
    private LayoutMetrics() {
    }

    /** The margin that keeps text off the screen's edges. */
    public static int getTextMargin() {
        return DisplayManager.getScreenWidth() / 48;
    }

    /** Whether the phone book (the PIM API) is there. */
    public static boolean isPimAvailable() {
        return System.getProperty("microedition.pim.version") != null;
    }
}
