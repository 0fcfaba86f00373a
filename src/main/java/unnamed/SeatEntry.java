/*
 * Wraps one tournament for a list. It caches startTime and feeCash, which RankComparator reads as
 * sort keys, and builds its row view once, filling the cells from the GameInfoBuilder.
 * refreshStats must run again after the tournament data changes, or the sort keys go stale.
 */
package unnamed;

public final class SeatEntry {
    public TournamentData tournament;
    private Item2 view;
    private GameInfoBuilder builder;
    public long startTime;
    public int feeCash;

    public SeatEntry(TournamentData data, GameInfoBuilder builder) {
        this.tournament = data;
        this.builder = builder;
        refreshStats();
    }

    public final Item2 getView() {
        if (this.view == null) {
            // One row; the column layout comes from the builder's offsets.
            this.view = new ShadedGridView(this.builder.getColumnOffsets(), new int[]{Layout.FIT});
            this.view.setFocusable(true);
            ((Layout) this.view).configure();
            this.view.setSelectable(false);
            this.view.setHeight(AppConfig.getSoftkeyHeight());
            ((Layout) this.view).fill = false;
            ((Layout) this.view).setRowHeight(AppConfig.getSoftkeyHeight());
            // view is already assigned, so the getView call inside populateView returns it without
            // building again.
            this.populateView();
        }
        return this.view;
    }

    public final void refreshStats() {
        this.startTime = TournamentHelper.getStartTime(this.tournament);
        SeatInfo feeSetting;
        // A missing feecash setting counts as a fee of 0.
        this.feeCash = (feeSetting = TournamentHelper.findSetting(this.tournament, "feecash")) == null ? 0 : feeSetting.value.number.intValue();
    }

    public final void populateView() {
        Layout layout = (Layout)this.getView();
        int columnCount = builder.getColumnOffsets().length;
        for (int c = 0 ; c < columnCount; c++) {
        	layout.place(builder.createCell(this.tournament, c), c, 0);
        }	
    } 
}
