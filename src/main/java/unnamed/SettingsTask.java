package unnamed;

/**
 * Opens the settings menu (screen 300).
 */
public final class SettingsTask implements Runnable
{
    public void run() {
        Client.showScreenById(300, true, Client.defaultTransition, true);
    }
}
