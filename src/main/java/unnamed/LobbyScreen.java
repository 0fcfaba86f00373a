package unnamed;

/**
 * Screen 800, the properties of the table the user has open: who sits at it, its game, match
 * length, game time and bet (as the application tells them), and its rating. Back returns to the
 * table.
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
        GameMenuHandler application = (GameMenuHandler) Client.getInstance();
        this.rows.add(new Label(TableProps.describe(this.game.table) + application.getPromptText(this.game.table)));
        Integer rating = TableProps.getRating(this.game.table.props);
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
