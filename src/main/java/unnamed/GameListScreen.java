package unnamed;

/**
 * Screen 8: the tables of the category the game menus chose (ServiceEvents.gameCategory), asked
 * for each time the screen comes on top. Choosing a table joins it.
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

    /** Asks for the tables of the category. */
    void refresh() {
        FilterValue category = new FilterValue(ServiceEvents.gameCategory);
        GameService.requestTablesList(null, new SeatInfo[] { new SeatInfo("gametype", category, 0) }, null, null);
    }

    public void setTables(TableInfo[] tables) {
        this.tables = tables;
        this.rows.clear();
        for (int i = 0; i < tables.length; i++) {
            ActionButton row = new ActionButton(TableProps.describe(tables[i]), (byte) 0);
            row.setAlign(javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.VCENTER);
            row.setId(i);
            this.rows.add(row);
        }
        this.select(0);
        this.relayout();
    }

    protected void onSelectIndex(int id) {
        if (id >= 0 && id < this.tables.length) {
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
