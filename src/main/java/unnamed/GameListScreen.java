package unnamed;

/**
 * Screen 8: the tables of the category the game menus chose (ServiceEvents.gameCategory) that
 * pass the saved filter (TablesFilterScreen), asked for each time the screen comes on top, under
 * two rows to create a table and to change the filter. Choosing a table joins it.
 */
public class GameListScreen extends BaseScreen
{
    final Form2 rows = new Form2();
    TableInfo[] tables = new TableInfo[0];

    public GameListScreen(int width, int height) {
        this(width, height, "_gameslist", 8);
    }

    GameListScreen(int width, int height, String title, int id) {
        super(width, height, title);
        MainScreenController.getOrCreateCommandBar(-14);
        this.setContent(ScrollPane.wrap(this.rows), title, id, -14, true);
    }

    protected void onShow(boolean shown) {
        if (shown) {
            this.refresh();
        }
    }

    /** Asks for the tables of the category that pass the filter. */
    void refresh() {
        FilterList saved = new FilterList();
        byte[] stored = AccountSettings.read(Keys.GAME_FILTER, "1.0.0", Keys.GAME_FILTER);
        try {
            saved.load(stored == null ? new byte[0] : stored);
        }
        catch (ProtocolException ex) {
            Logger.error("bad saved filter: " + ex);
        }
        SeatInfo[] filters = new SeatInfo[saved.items.length + 1];
        filters[0] = new SeatInfo("gametype", new FilterValue(ServiceEvents.gameCategory), 0);
        System.arraycopy(saved.items, 0, filters, 1, saved.items.length);
        GameService.requestTablesList(null, filters, null, null);
    }

    public void setTables(TableInfo[] tables) {
        this.tables = tables;
        this.rows.clear();
        if (this.getId() == 8) {
            this.rows.add(row("_newtable", -2));
            this.rows.add(row("_tablesfilter", -3));
        }
        for (int i = 0; i < tables.length; i++) {
            this.rows.add(row(TableProps.describe(tables[i]) + " " + ((GameMenuHandler) Client.getInstance()).getFooterText(tables[i]), i));
        }
        this.select(0);
        this.relayout();
    }

    private static ActionButton row(String text, int id) {
        ActionButton row = new ActionButton(text, (byte) 0);
        row.setAlign(javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.VCENTER);
        row.setId(id);
        return row;
    }

    /** A table joins it; the rows above ask for the parameters of a new table (37) or of the filter (35). */
    protected void onSelectIndex(int id) {
        if (id == -2) {
            GameService.requestNewTableParameters(null);
        }
        else if (id == -3) {
            GameService.requestFilterParameters();
        }
        else if (id >= 0 && id < this.tables.length) {
            GameService.sendTableJoin(this.tables[id].tableId, new TableRequest(null));
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 8) {
            this.close(0);
        }
    }
}
