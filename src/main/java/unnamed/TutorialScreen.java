package unnamed;

/**
 * The page the controller makes for screen 38; nothing in the program opens it, so it holds
 * only its title.
 */
public final class TutorialScreen extends MessageScreen
{
    public TutorialScreen() {
        super("_hlp", "", 38);
    }
}
