/*
 * Lists the tables of the sessions ServiceEvents holds; a row's index is its session's index, so
 * choosing a row makes that session current and shows its canvas.
 */
package unnamed;

/**
 * Screen 106, the tables the user has open; choosing one shows it.
 */
public final class MyGamesScreen extends GameListScreen
{
    public MyGamesScreen(int width, int height) {
        super(width, height, "_mygames", 106);
    }

    void refresh() {
        TableInfo[] open = new TableInfo[ServiceEvents.getSessions().size()];
        for (int i = 0; i < open.length; i++) {
            open[i] = ((Log) ServiceEvents.getSessions().elementAt(i)).table;
        }
        this.setTables(open);
    }

    protected void onSelectIndex(int id) {
        // An index outside the sessions, such as -1, does nothing.
        if (id >= 0 && id < ServiceEvents.getSessions().size()) {
            ServiceEvents.select(id);
            Client.showScreen(((Log) ServiceEvents.getSessions().elementAt(id)).canvas, true, Client.defaultTransition, true);
        }
    }
}
