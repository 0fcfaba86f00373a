package unnamed;

/**
 * The page the controller makes for screen 330 (command 20); nothing in the program opens it, so it holds
 * only its title.
 */
public final class PlayerListScreen extends MessageScreen
{
    public PlayerListScreen() {
        super("_players", "", 330);
    }
}
