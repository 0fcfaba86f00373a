package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * The list of tournaments (kind 2, screen 114) or of sit-and-go (kind 1, screen 119): a row a
 * tournament, built by SeatEntry and GameInfoBuilder and ordered by RankComparator, under the
 * column captions. The rows come from the server when the screen is first shown, with the
 * filters saved by the filter screen (122). Fire on a row opens the tournament's details; the
 * left soft key asks for the filters.
 */
public final class TournamentListScreen extends BaseScreen implements ne, nc {
    /** How many tournaments one request lists at the most. */
    private static final int PAGE = 100;
    private final int kind;
    private final GameInfoBuilder builder = new GameInfoBuilder();
    private final Form2 rows = new Form2();
    private SeatInfo[] filters;
    /** The rows as the server listed them (SeatEntry), null until the list comes. */
    Vector entries;
    /** The rows shown, in their order. */
    private Object[] shown = new Object[0];

    public TournamentListScreen(int width, int height, int kind) {
        super(width, height, null);
        this.kind = kind;
        int[] columns = this.builder.getColumnOffsets();
        Layout captions = new Layout(columns, new int[] { Layout.FIT });
        for (int i = 0; i < columns.length; i++) {
            Item2 caption = this.builder.getRowItem(i);
            if (caption != null) {
                caption.setWrap(false);
            }
            captions.place(caption, i, 0);
        }
        captions.bgColor = 0xA9B1BA;
        MainScreenController.getOrCreateCommandBar(-18);
        this.setContent(ScrollPane.wrap(this.rows), kind == 1 ? 119 : 114, -18, captions, kind == 1 ? "_sitandgo" : "_trnmnts");
    }

    protected void onShow(boolean visible) {
        if (visible && this.entries == null) {
            this.request();
        }
    }

    /** Asks the server for the list, with the filters saved last when none were set here. */
    private void request() {
        if (this.filters == null) {
            FilterList saved = new FilterList();
            byte[] stored = AccountSettings.read(TournamentFilterScreen.storeName, "1.0.0", "tournamentlistfilters");
            try {
                if (stored != null) {
                    saved.load(stored);
                    this.filters = saved.items;
                }
            }
            catch (IOException e) {
                Logger.error("tournament filters: " + e);
            }
        }
        if (TournamentService.requestTournamentList(this.kind, 0, PAGE, this.filters, this, this)) {
            this.rows.clear();
            this.rows.add(new Label("_loading"));
            this.relayout();
        }
    }

    /** The filters the filter screen saved: the list is asked for again with them. */
    public void setFilters(SeatInfo[] filters) {
        this.filters = filters;
        this.request();
    }

    public void onTournamentList(Status response, TournamentInfo[] tournaments) {
        if (response.code != 1) {
            Client.showMessage(response.message);
            return;
        }
        Vector entries = new Vector();
        for (int i = 0; i < tournaments.length; i++) {
            entries.addElement(new SeatEntry(new TournamentData().parseFrom(tournaments[i]), this.builder));
        }
        this.entries = entries;
        this.showRows();
    }

    /** A tournament of the list changed (type 1, with its info) or went away (type 2). */
    public void onTournamentPlayerEvent(int type, Long id, TournamentInfo tournament, int eventType, Integer first, Integer second,
            int third) {
        Vector entries = this.entries;
        if (entries == null || id == null) {
            return;
        }
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (((SeatEntry) entries.elementAt(i)).tournament.info.id == id.longValue()) {
                entries.removeElementAt(i);
            }
        }
        if (type == 1 && tournament != null && tournament.details.sitNGo == (this.kind == 1 ? 1 : 0)) {
            entries.addElement(new SeatEntry(new TournamentData().parseFrom(tournament), this.builder));
        }
        this.showRows();
    }

    private void showRows() {
        this.shown = new Object[this.entries.size()];
        this.entries.copyInto(this.shown);
        TimeFormat.sort(this.shown, new RankComparator());
        this.rows.clear();
        for (int i = 0; i < this.shown.length; i++) {
            Item2 row = ((SeatEntry) this.shown[i]).getView();
            row.setSelectable(true);
            row.setId(i);
            this.rows.add(row);
        }
        if (this.shown.length == 0) {
            this.rows.add(new Label("_notournaments"));
        }
        this.relayout();
        this.rows.focusFirst(true);
    }

    /** Fire on a row: the tournament's details. */
    protected void onSelectIndex(int index) {
        if (index >= 0 && index < this.shown.length) {
            ((MainScreenController) Client.getInstance()).onTick(((SeatEntry) this.shown[index]).tournament.info.id);
        }
    }

    public void onTournamentFilters(Status response, ParameterSnapshot[] definitions) {
        if (response.code != 1) {
            Client.showMessage(response.message);
            return;
        }
        Client.showScreen(new TournamentFilterScreen(this.width, this.height, "_tablesfilter", definitions), false,
                Client.defaultTransition, true);
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            TournamentService.requestFilters(this.kind, this);
        }
        else if (code == 8) {
            this.close(0);
        }
    }
}
