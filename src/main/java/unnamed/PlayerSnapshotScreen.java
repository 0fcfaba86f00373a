package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Screen 101, the settings of a new table (kind 2) or of a quick game (kind 3): the parameters
 * the server defines, filled with the values the user chose last time. The left soft key keeps
 * them and creates the table, or looks for a game with them; back closes the form.
 */
public class PlayerSnapshotScreen extends BaseScreen
{
    private final String store;
    private final Hashtable items = new Hashtable();
    private final Form2 form = new Form2();
    private int kind;

    public PlayerSnapshotScreen(ParameterSnapshot[] data, int service, int kind) {
        this(kind == 3 ? "_fstgm" : "_newtable", 101, Keys.GAME_PARAMS);
        this.update(data, service, kind == 2);
    }

    PlayerSnapshotScreen(String title, int id, String store) {
        super(title);
        this.store = store;
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(ScrollPane.wrap(this.form), title, id, -11, true);
    }

    /** Shows these parameters, for a new table (create) or a quick game. */
    public void update(ParameterSnapshot[] data, int service, boolean create) {
        this.kind = create ? 2 : 3;
        this.titleItem.setText(create ? "_newtable" : "_fstgm");
        this.build(data);
    }

    /** Shows these parameters' items on top. */
    void build(ParameterSnapshot[] data) {
        FilterList saved = new FilterList();
        byte[] stored = AccountSettings.read(this.store, "1.0.0", this.store);
        try {
            saved.load(stored == null ? new byte[0] : stored);
        }
        catch (IOException ex) {
            Logger.error("bad saved parameters: " + ex);
        }
        this.form.clear();
        this.items.clear();
        FilterFactory.addItems(this.form, this.items, data, saved, ((GameMenuHandler) Client.getInstance()).getPaymentInfo());
        this.form.focusFirst(true);
        this.relayout();
        Client.showScreen(this, true, Client.defaultTransition, true);
    }

    /** Does what the parameters are for; a new table goes into the category the list shows. */
    protected void submit(SeatInfo[] parameters) {
        if (this.kind == 3) {
            GameService.startMatchingTable(null, parameters);
        }
        else {
            SeatInfo[] all = new SeatInfo[parameters.length + 1];
            System.arraycopy(parameters, 0, all, 0, parameters.length);
            all[parameters.length] = new SeatInfo("gametype", new FilterValue(ServiceEvents.gameCategory), 0);
            GameService.createTable(null, all);
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 7) {
            SeatInfo[] parameters = FilterFactory.collect(this.items);
            AccountSettings.write(this.store, "1.0.0", this.store, new FilterList(parameters).serialize());
            this.close(1);
            this.submit(parameters);
        }
        else if (code == 8) {
            this.close(0);
        }
    }
}
