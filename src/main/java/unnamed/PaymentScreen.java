package unnamed;

/**
 * The backlight setting (menu row "_lght"): keep the screen lit while the program runs.
 */
public final class PaymentScreen extends PreferencesScreen
{
    public PaymentScreen() {
        super("_lght", 350, new String[] { DisplayManager.BACKLIGHT }, new String[] { "_lightalwayson" }, new boolean[] { false });
    }

    protected void onSaved() {
        DisplayManager.applyBacklight();
    }
}
