/*
 * Colours the rows of a Layout grid in alternating even and odd styles, then sets row height,
 * selectability and background before calling relayout. Two colour pairs are available:
 * applyAlternatingStyles uses the row pair, and applyStyles goes through applyRowStyle with the
 * alt pair. As a listener built with a url, it opens that url when event 2 arrives with selection
 * 0.
 */
package unnamed;

public final class RowStyler implements ActionListener {

    public RowStyler() {
    }

    public static void applyAlternatingStyles(Layout grid)
    {
        int row = 0;
        for (; row < grid.getRowCount(); row++) {
            // row & 1 is 0 for rows 0, 2 and 4, so those take evenRowStyle, and rows 1, 3 and 5
            // take oddRowStyle.
            int color = ((row & 1) == 0) ? Keys.evenRowStyle : Keys.oddRowStyle;
            for (int column = 0; column < grid.getColumnCount(); column++)
                grid.getCell(column, row).setBackgroundColor(color);

        }

        // Row height is two thirds of the softkey height, using integer division: a softkey height
        // of 30 gives 60 / 3 = 20.
        grid.setRowHeight((AppConfig.getSoftkeyHeight() << 1) / 3);
        grid.setSelectable(true);
        grid.setBackgroundColor(Keys.evenRowStyle);
        grid.relayout();
    }    public static void applyStyles(Layout grid) {
        int row = 0;
        for (; row < grid.getRowCount(); row++) {
            applyRowStyle(grid, row);
        }

        // These are the same finishing steps as applyAlternatingStyles. relayout comes last, so it
        // sees the new height and settings.
        grid.setRowHeight((AppConfig.getSoftkeyHeight() << 1) / 3);
        grid.setSelectable(true);
        grid.setBackgroundColor(Keys.evenRowStyle);
        grid.relayout();
    }
    /**
     * Colours a single row with the alt pair, so one row can be restyled without touching the
     * others; even rows get evenAltStyle.
     */
    public static void applyRowStyle(Layout grid, int row) {
        int color = ((row & 1) == 0) ? Keys.evenAltStyle : Keys.oddAltStyle;
        int column = 0;
        for (; column < grid.getColumnCount(); column++)
            grid.getCell(column, row).setBackgroundColor(color);

    }

    private boolean handled;
    private String url;

    /**
     * url is what onEvent opens through Logger.open.
     */
    RowStyler(String url) {
        this.url = url;
        this.handled = false;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        // target must be a BaseScreen, or the cast throws. Only event code 2 with selectedIndex 0
        // opens the url, with false as the second argument.
        if (code == 2 && ((BaseScreen) target).selectedIndex == 0) {
            Logger.openUrl(this.url, false);
        }
    }
}
