package unnamed;

/**
 * Screen 118, where a player is playing: the tables the player sits at; choosing one joins it.
 */
public final class PlayersNotPlaying extends GameListScreen
{
    public PlayersNotPlaying(TableInfo[] tables, String playerName) {
        super(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight(), "_whereisplaying", 118);
        this.titleItem.setText(MessageFormatter.get("_whereisplaying") + ": " + playerName);
    }

    protected void onShow(boolean shown) {
    }
}
