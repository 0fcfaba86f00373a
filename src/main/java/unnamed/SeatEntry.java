package unnamed;

/**
 * One tournament row. It caches the sort keys read by RankComparator and builds its grid view
 * lazily.
 */
public final class SeatEntry {
    public TournamentData table;
    private Item2 view;
    private GameInfoBuilder GameInfo;
    public long totalStack;
    public int feeCash;

    public SeatEntry(TournamentData data, GameInfoBuilder seatSource) {
        this.table = data;
        this.GameInfo = seatSource;
        refreshStats();
    }

    public final Item2 getView() {
        if (this.view == null) {
            SeatEntry activeSeat = this;
            // The view is built on the first call and reused after that.
            this.view = new ShadedGridView(this.GameInfo.getColumnOffsets(), new int[]{-201});
            this.view.setFocusable(true);
            ((Layout) this.view).configure();
            this.view.setSelectable(false);
            this.view.setHeight(AppConfig.getSoftkeyHeight());
            ((Layout) this.view).fill = false;
            ((Layout) this.view).setRowHeight(AppConfig.getSoftkeyHeight());
            // view is assigned before this call, so populateView's getView returns it without
            // rebuilding.
            activeSeat.populateView();
        }
        return this.view;
    }

    /**
     * Call this again after table data changes, since sorting reads these cached values. feeCash
     * is 0 when the setting is missing.
     */
    public final void refreshStats() {
        this.totalStack = TournamentHelper.getStartTime(this.table);
        SeatInfo activeSeat;
        this.feeCash = (activeSeat = TournamentHelper.findSetting(this.table, "feecash")) == null ? 0 : activeSeat.value.number.intValue();
    }

    public final void populateView() {
        Layout layout = (Layout)this.getView();
        int colunmCount = GameInfo.getColumnOffsets().length;
        for (int c = 0 ; c < colunmCount; c++) {
        	layout.place(GameInfo.createCell(this.table, c), c, 0);
        }	
    } 
}
