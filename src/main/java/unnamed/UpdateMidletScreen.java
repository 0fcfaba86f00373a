package unnamed;

/**
 * Hears the question of command 529 ("_updatemidlet"): the left soft key (result 3) opens the
 * page of the newer version the update check offered, and the program ends so the phone can
 * install it.
 */
public final class UpdateMidletScreen implements ActionListener
{
    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 2 && ((BaseScreen) target).resultCode == 3) {
            Logger.openUrl(AccountSettings.getStoredUrl(), true);
        }
    }
}
