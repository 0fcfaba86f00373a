package unnamed;

/**
 * A section of the invitation menu: its caption, then a row a player, each invited to the table
 * the user has open when chosen. These are the players online; FriendsList has the user's friends.
 */
public class PlayerList extends Form2
{
    /** The caption's key. */
    public String name;
    /** The caption's colour. */
    public int color;
    /** The list whose players are being asked for (one request at a time), or null. */
    private static TopListModel loading;
    private final TopListModel players;

    public PlayerList() {
        this(0, PlayerFilter.ONLINE);
    }

    PlayerList(int gameId, int list) {
        super();
        this.players = new TopListModel(gameId, list) {
            void onPlayers(Attribute[] found) {
                loading = this.next;
                super.onPlayers(found);
                PlayerList.this.refresh();
            }
        };
    }

    /** Asks the profile service for the players, after the list asked for before has come. */
    public void load() {
        if (loading != null) {
            loading.next = this.players;
        }
        else {
            loading = this.players;
            this.players.load();
        }
    }

    /** The caption and the players as they came. */
    public void refresh() {
        this.clear();
        Label caption = new Label(this.name);
        caption.setBackgroundColor(this.color);
        this.add(caption);
        for (int i = 0; i < this.players.size(); i++) {
            Command player = new Command(((Attribute) this.players.getItem(i)).name, Font2.getDefault());
            player.action = "_invite";
            this.add(player);
        }
        this.invalidate();
    }
}
