package unnamed;

/**
 * The language setting (menu row "_lng"): the languages there are strings for; choosing one
 * loads its strings and tells the user properties.
 */
public final class PhotoScreen extends BaseScreen
{
    /** The languages with a strings file, and the keys of their names. */
    static final String[] LANGUAGES = { "en" };
    static final String[] NAMES = { "_english" };

    public PhotoScreen() {
        super();
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(MainScreenController.createButtonRow(NAMES, false), "_lng", 310, -11, true);
    }

    protected void onSelectIndex(int index) {
        if (index >= 0 && index < LANGUAGES.length) {
            try {
                MessageFormatter.load(LANGUAGES[index]);
                DisplayManager.getInstance().setValue("language", LANGUAGES[index]);
                UserProperties.setLocale(LANGUAGES[index]);
            }
            catch (java.io.IOException ex) {
                Logger.error("no strings for " + LANGUAGES[index]);
            }
            this.close(1);
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            this.onSelectIndex(this.getSelectedIndex());
        }
        else if (code == 8) {
            this.close(0);
        }
    }
}
