/*
 * Boots the MIDlet once per JVM in a headless emulator with an in-memory record store, then waits
 * until its first screens exist.
 */
package unnamed;

/**
 * Starts the program's MIDlet on MicroEmulator's default device in this JVM, once.
 */
public class Device {
    /**
     * Set before booting, so later callers do not retry a boot that threw.
     */
    private static boolean started;

    public static synchronized void boot() throws InterruptedException {
        if (!started) {
            started = true;
            org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", GameMidlet.class.getName(), "--propertiesjad", "target/classes/GameMidlet.jad" });
            // Polls every 20 ms, at most 500 times (about 10 s), until screen 2 exists and the
            // display shows something. It returns even if neither happens.
            for (int i = 0; i < 500 && (Client.findScreen(2) == null || DisplayManager.getDisplay().getCurrent() == null); i++) {
                Thread.sleep(20);
            }
        }
    }
}
