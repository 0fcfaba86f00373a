package unnamed;

/**
 * A kind of game the service offers: its game id and the key of its name.
 */
public final class AppStarter
{
    public final int gameId;
    public final String name;

    public AppStarter(int gameId, String name) {
        this.gameId = gameId;
        this.name = name;
    }
}
