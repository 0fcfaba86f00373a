package unnamed;

/**
 * The page the controller makes for screen 32; nothing in the program opens it, so it holds
 * only its title.
 */
public final class ChangeScreen extends MessageScreen
{
    public ChangeScreen() {
        super("_change", "", 32);
    }
}
