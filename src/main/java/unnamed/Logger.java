package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * The log, and the calls into the platform the program runs on: opening a URL, exiting, the
 * version and whether the screen takes pointer events. The MIDlet binds itself at start.
 */
public final class Logger
{
    private static final LogSink log = new LogSink();
    private static MIDlet midlet;

    private Logger() {
    }

    static void bind(MIDlet midlet) {
        Logger.midlet = midlet;
    }

    public static LogSink getInstance() {
        return log;
    }

    public static void log(String text) {
        log.log(text);
    }

    public static void debug(String text) {
        log.debug(text);
    }

    public static void info(String text) {
        log.info(text);
    }

    public static void warn(String text) {
        log.warning(text);
    }

    public static void error(String text) {
        log.error(text);
    }

    public static void logScreen(Object screen) {
        log.log("screen " + screen);
    }

    /** Asks the platform to open the URL (a browser page, a market link). */
    public static void openUrl(String url) {
        openUrl(url, false);
    }

    /** Asks the platform to open the URL; with exit, the program ends when the platform asks for it. */
    public static void openUrl(String url, boolean exit) {
        log.info("open " + url);
        try {
            if (midlet != null && midlet.platformRequest(url) && exit) {
                exit();
            }
        }
        catch (ConnectionNotFoundException ex) {
            log.error("can't open " + url + ": " + ex);
        }
    }

    /** Ends the program. */
    public static void exit() {
        if (midlet != null) {
            midlet.notifyDestroyed();
        }
    }

    /** MIDlet-Version of the running program. */
    public static String getVersion() {
        String version = midlet == null ? null : midlet.getAppProperty("MIDlet-Version");
        return version == null ? "" : version;
    }

    /** When this build was made, from the MIDlet-Build-Timestamp property. */
    public static String getBuildTimestamp() {
        String stamp = midlet == null ? null : midlet.getAppProperty("MIDlet-Build-Timestamp");
        return stamp == null ? "" : stamp;
    }

    /** The newest version known: the one an update check offered, else the running one. */
    public static String getLatestVersion() {
        String offered = AccountSettings.getStoredVersion();
        return offered.length() > 0 ? offered : getVersion();
    }

    public static boolean hasPointerEvents() {
        return DisplayManager.getInstance() != null && DisplayManager.getInstance().hasPointerEvents();
    }
}
