package unnamed;

/**
 * The best players of a game kind by rating, among all players (type 2) or among the user's
 * friends (type 1): the profile service sends them, best first, when the list is shown. A row
 * shows the place, the nick and the rating; choosing it opens that player's details.
 */
public class TopListModel extends ListModel implements ActionListener
{
    /** The key of the game kind's name, shown on the list's tab. */
    public String name;
    private final int gameId;
    private final int type;
    /** The list to fetch once this one has come (one request of a kind is out at a time). */
    TopListModel next;

    public TopListModel(int gameId, int type) {
        super();
        this.gameId = gameId;
        this.type = type;
    }

    protected void load() {
        this.clear();
        ProfileSync.requestPlayers(this, this.gameId, this.type);
    }

    /** The players came: each an Attribute of nick (name), rating (value) and whether online (flag). */
    void onPlayers(Attribute[] players) {
        synchronized (DisplayManager.getLock()) {
            for (int i = 0; i < players.length; i++) {
                this.add(players[i]);
            }
        }
        if (this.next != null) {
            this.next.load();
        }
    }

    public Item2 getItemView(int index) {
        Attribute player = (Attribute) this.getItem(index);
        StringBuffer text = new StringBuffer();
        if (player.value != null) {
            text.append(index + 1).append(". ").append(player.name).append("  ").append(player.value);
        }
        else {
            text.append(player.name);
        }
        ActionButton row = new ActionButton(text.toString());
        row.setId(index);
        row.setListener(this);
        return row;
    }

    /** A row was chosen: the details of its player. */
    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 1) {
            MainScreenController.showScreen(new RoomDetailsScreen(((Attribute) this.getItem(source.getId())).name));
        }
    }
}
