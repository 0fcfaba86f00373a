package unnamed;

/**
 * Screen 800, the properties of the table the user has open: its game, match length, game time,
 * bet and rating, and who sits at it. Back returns to the table.
 */
public final class LobbyScreen extends BaseScreen
{
    private final GameLogic game;
    private final Form2 rows = new Form2();

    public LobbyScreen(int width, int height, GameLogic game) {
        super(width, height, "_gameprops");
        this.game = game;
        MainScreenController.getOrCreateCommandBar(-14);
        this.setContent(ScrollPane.wrap(this.rows), "_gameprops", 800, -14, true);
        this.load();
    }

    public void clear() {
        this.rows.clear();
    }

    /** The rows, from the table's properties as they are now. */
    public void load() {
        this.clear();
        Group props = this.game.table.props;
        this.rows.add(new Label(TableProps.describe(this.game.table)));
        Object kind = TableProps.getProp(props, "gamekind");
        this.rows.add(new Label(new Integer(1).equals(kind) ? "_ch" : "_cor"));
        Integer matchTo = TableProps.getMatchTo(props);
        if (matchTo != null && matchTo.intValue() > 0) {
            this.rows.add(new Label(MessageFormatter.format("_matchto", matchTo)));
        }
        this.rows.add(new Label("_partytime: " + TableProps.getPartyTime(props)));
        Integer bet = TableProps.getBet(props);
        if (bet != null) {
            this.rows.add(new Label("_bet: " + bet + " " + Log.currencyName(props)));
        }
        Integer rating = TableProps.getRating(props);
        if (rating != null) {
            this.rows.add(new Label(this.game.ratingTitle + ": " + rating));
        }
        this.relayout();
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 8) {
            this.close(0);
        }
    }
}
