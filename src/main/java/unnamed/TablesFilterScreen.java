package unnamed;

/**
 * Screen 102, the filter of the table list: the parameters the server lets the list be filtered
 * by. The left soft key keeps them and asks for the list again with them.
 */
public final class TablesFilterScreen extends PlayerSnapshotScreen
{
    public TablesFilterScreen(int width, int height, String title, ParameterSnapshot[] data) {
        super(title, 102, Keys.GAME_FILTER);
        this.update(data, false);
    }

    public void update(ParameterSnapshot[] data, boolean unused) {
        this.build(data);
    }

    protected void submit(SeatInfo[] parameters) {
        BaseScreen list = Client.findScreen(8);
        if (list != null) {
            ((GameListScreen) list).refresh();
        }
    }
}
