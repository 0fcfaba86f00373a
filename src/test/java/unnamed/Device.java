package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Boots MicroEmulator's default device in this JVM once, so lcdui fonts and images work.
 */
public class Device extends MIDlet {
    private static volatile boolean started;

    public static synchronized void boot() throws InterruptedException {
        if (!started) {
            org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", Device.class.getName() });
            for (int i = 0; i < 500 && !started; i++) {
                Thread.sleep(20);
            }
        }
    }

    protected void startApp() {
        started = true;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
