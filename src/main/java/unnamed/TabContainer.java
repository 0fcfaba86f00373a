/*
 * Shows a row of headers above a one-row grid whose columns are the pages. The selected column
 * gets Layout.FILL width, every other column gets width 0, and only the selected page is visible.
 * addTab keeps header index and column index equal, and selectTab keeps column widths, page
 * visibility, header highlight and selectedIndex in step. Keys and taps go to the selected page
 * first; left and right, or a released tap on a header, change the page.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Pages under a strip of tab headers. Only the selected page shows; left and right switch pages
 * when the page itself does not use those keys, and a tap on a header selects its page.
 */
public class TabContainer extends Item2
{
    /** The headers, one per page, in page order. */
    public final Form2 tabItems = new Form2(2);
    /** One column per page; only the selected one has room. */
    public final Layout grid = new Layout(new int[0], new int[] { Layout.FILL });
    /**
     * Stays -1 until the first addTab, which selects column 0.
     */
    public int selectedIndex = -1;
    private boolean fullscreen;

    public TabContainer() {
        super();
        this.tabItems.horizontal = true;
        this.tabItems.parent = this;
        this.grid.parent = this;
    }

    /** Whether the pages take the whole height left under the headers. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        this.fill = fullscreen;
    }

    /**
     * The first page added becomes visible and selected; later pages start hidden in a zero-width
     * column until they are selected.
     */
    public void addTab(Item2 page, Item2 header) {
        this.tabItems.add(header);
        this.grid.addColumn(0);
        this.grid.place(page, this.grid.dims.columns() - 1, 0);
        page.visible = this.selectedIndex < 0;
        if (this.selectedIndex < 0) {
            this.selectTab(0);
        }
        this.invalidate();
    }

    public int indexOf(Item2 page) {
        for (int i = 0; i < this.grid.dims.columns(); i++) {
            if (this.grid.getCell(i, 0).content == page) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes are ignored, including any index while there are no tabs. Selecting the
     * current index again still calls onShow and fires event 11.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= this.grid.dims.columns()) {
            return;
        }
        for (int i = 0; i < this.grid.dims.columns(); i++) {
            this.grid.setColumnWidth(i == index ? Layout.FILL : 0, i);
            Item2 page = this.grid.getCell(i, 0).content;
            if (page != null) {
                page.visible = i == index;
                if (i != index) {
                    // This keeps focus out of a page that is no longer visible.
                    page.clearFocusTree();
                }
            }
            if (i < this.tabItems.size()) {
                this.tabItems.get(i).setHighlighted(i == index);
                this.tabItems.get(i).bgColor = i == index ? FOCUS_COLOR : -1;
            }
        }
        this.selectedIndex = index;
        if (this.page() != null) {
            this.page().onShow();
        }
        this.invalidate();
        this.repaint();
        this.fireEvent(11, this);
    }

    protected int preferredContentWidth() {
        return Math.max(this.tabItems.getPreferredWidth(), this.grid.getPreferredWidth());
    }

    protected int preferredContentHeight(int width) {
        return this.tabItems.getPreferredHeight(width) + this.grid.getPreferredHeight(width);
    }

    protected void layout() {
        // The strip takes its preferred height at the content width, and the pages get the rest of
        // the height below it.
        int strip = this.tabItems.getPreferredHeight(this.contentWidth());
        this.tabItems.setBounds(this.contentX(), this.contentY(), this.contentWidth(), strip);
        this.grid.setBounds(this.contentX(), this.contentY() + strip, this.contentWidth(), this.contentHeight() - strip);
    }

    protected void paintContent(Graphics g) {
        this.tabItems.paint(g);
        this.grid.paint(g);
    }

    private Item2 page() {
        return this.selectedIndex < 0 ? null : this.grid.getCell(this.selectedIndex, 0).content;
    }

    boolean canFocus() {
        return this.visible && this.enabled && this.focusable && (this.selectable || this.page() != null);
    }

    /**
     * When the page has nothing to focus, the container takes focus itself, so it still returns
     * true.
     */
    boolean focusFirst(boolean forward) {
        if (!this.canFocus()) {
            return false;
        }
        Item2 page = this.page();
        if (page == null || !page.focusFirst(forward)) {
            this.setFocus(true);
        }
        return true;
    }

    void clearFocusTree() {
        super.clearFocusTree();
        // Also clears the focus of every page in the grid.
        this.grid.clearFocusTree();
    }

    public boolean onKeyPressed(int key) {
        Item2 page = this.page();
        if (page != null && page.onKeyPressed(key)) {
            return true;
        }
        // E.g. with three pages and page 0 shown, LEFT returns false to the caller, while RIGHT
        // selects page 1 and focuses its first item.
        if (key == Canvas.LEFT && this.selectedIndex > 0 || key == Canvas.RIGHT && this.selectedIndex < this.grid.dims.columns() - 1) {
            this.selectTab(this.selectedIndex + (key == Canvas.LEFT ? -1 : 1));
            Item2 shown = this.page();
            if (shown != null) {
                shown.focusFirst(true);
            }
            return true;
        }
        return false;
    }

    Item2 focusedChild() {
        return this.page();
    }

    /**
     * Presses only reach the selected page; header taps act on release.
     */
    public boolean onPointerPressed(PointerEvent e) {
        Item2 page = this.page();
        return page != null && page.contains(e.x, e.y) && page.onPointerPressed(e);
    }

    public boolean onPointerReleased(PointerEvent e) {
        // Headers are tested before the page, so a tap on a header never reaches the page.
        for (int i = 0; i < this.tabItems.size(); i++) {
            if (this.tabItems.get(i).contains(e.x, e.y)) {
                this.selectTab(i);
                return true;
            }
        }
        Item2 page = this.page();
        return page != null && page.contains(e.x, e.y) && page.onPointerReleased(e);
    }

    /**
     * Only the grid is ticked; the header strip gets no ticks.
     */
    protected void onTick(int elapsed) {
        this.grid.onTick(elapsed);
    }
}
