package unnamed;

/**
 * The page the controller makes for screen 18; nothing in the program opens it, so it holds
 * only its title.
 */
public final class StatusScreen extends MessageScreen
{
    public StatusScreen() {
        super("_stat", "", 18);
    }
}
