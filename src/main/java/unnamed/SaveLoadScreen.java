package unnamed;

/**
 * Saving or loading a single-player game (commands 526 and 521, mode 1 save, 2 load): a
 * leftover of the framework this program shares, reached by no row of its menus, so the page
 * holds only its title.
 */
public final class SaveLoadScreen extends MessageScreen
{
    public SaveLoadScreen(String title, int mode) {
        super(title, "", -1);
    }
}
