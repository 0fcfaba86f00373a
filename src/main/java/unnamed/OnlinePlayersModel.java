package unnamed;

/**
 * The players connected now (with the filter PlayerFilter.ONLINE), as the profile service lists
 * them; choosing one opens that player's details.
 */
public final class OnlinePlayersModel extends TopListModel
{
    public int filter;

    public OnlinePlayersModel() {
        super(0, 0);
    }

    protected void load() {
        this.clear();
        ProfileSync.requestPlayers(this, 0, this.filter);
    }
}
