/*
 * Places child items in a grid of cells with an optional header row, paints them, and moves
 * keyboard focus between cells. sizes turns the size codes in dims into pixels, and layout turns
 * those into positions and cell bounds. Cells sit in items row after row, so a cell's index is its
 * row times the column count plus its column, and changing the column count must insert cells to
 * keep that true. focusCell drives key routing and the selected item.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import java.util.Vector;

/**
 * A grid of cells, each a box that holds at most one item. Column and row sizes are given as in
 * GridSize. The arrow keys move the focus from cell to cell.
 */
public class Layout extends Item2
{
    /**
     * Size codes read by sizes: FILL takes an equal share of the room left after the other
     * entries, and FIT takes the largest preferred size of the visible content. A value from -1 to
     * -100 is that percentage of the room, and any other value is a pixel size.
     */
    public static final int FILL = -200;
    public static final int FIT = -201;

    public GridSize dims;
    /** The cells, row after row. */
    public Vector items = new Vector();
    public boolean wrapAround = true;
    public boolean drawGrid;
    public boolean stretch = true;
    /**
     * Index into items of the focused cell, or -1 when no cell has the focus.
     */
    private int focusCell = -1;
    /** The header cells above the first row, one a column, or null. */
    private ItemGroup[] headers;
    /**
     * Pixel values computed by measuring and layout, empty until then: columnX and rowY hold
     * positions, and the other two hold sizes.
     */
    private int[] columnX = new int[0];
    private int[] columnWidth = new int[0];
    private int[] rowY = new int[0];
    private int[] rowHeight = new int[0];

    public Layout(int[] columns, int[] rows) {
        this(columns, rows, false, false);
    }

    public Layout(int[] columns, int[] rows, boolean header, boolean drawGrid) {
        super();
        this.dims = new GridSize(columns, rows, header);
        this.drawGrid = drawGrid;
        // One empty cell for each column and row, so items starts with exactly columns times rows
        // entries.
        for (int i = columns.length * rows.length; i > 0; i--) {
            this.items.addElement(this.newCell());
        }
    }

    /** n sizes, each value. */
    public static int[] filled(int n, int value) {
        // For example, filled(3, FILL) gives three columns that split the width equally.
        int[] sizes = new int[n];
        for (int i = 0; i < n; i++) {
            sizes[i] = value;
        }
        return sizes;
    }

    private ItemGroup newCell() {
        ItemGroup cell = new ItemGroup();
        cell.parent = this;
        return cell;
    }

    /** Shows the item in the header row above the column. */
    public void setHeader(Item2 item, int column) {
        // The header array grows to the current column count, keeping existing header cells and
        // creating the missing ones; column must be below that count.
        if (this.headers == null || this.headers.length < this.dims.columns()) {
            ItemGroup[] grown = new ItemGroup[this.dims.columns()];
            for (int i = 0; i < grown.length; i++) {
                grown[i] = this.headers != null && i < this.headers.length ? this.headers[i] : this.newCell();
            }
            this.headers = grown;
        }
        this.headers[column].setContent(item);
        this.headers[column].align = item == null ? 0 : item.align;
        this.invalidate();
    }

    public ItemGroup getHeader(int column) {
        return this.headers == null ? null : this.headers[column];
    }

    /** The header cells' fills, one a column, or null. */
    private ColorFill[] headerFills;

    /** Paints the fill under the header cell of the column. */
    public void setHeaderFill(int column, ColorFill fill) {
        if (this.headerFills == null || this.headerFills.length < this.dims.columns()) {
            ColorFill[] grown = new ColorFill[this.dims.columns()];
            // Old fills are copied and new slots start null; paintContent paints no fill for a
            // null slot.
            for (int i = 0; this.headerFills != null && i < this.headerFills.length; i++) {
                grown[i] = this.headerFills[i];
            }
            this.headerFills = grown;
        }
        this.headerFills[column] = fill;
        this.repaint();
    }

    /** Empties the table: no rows, no cells, no headers. */
    public void reset() {
        this.items.removeAllElements();
        // Row sizes are cleared, but column sizes are left as they are.
        this.dims.rowSizes.removeAllElements();
        this.headers = null;
        this.headerFills = null;
        // The focus is dropped because the old index would point past the emptied list.
        this.focusCell = -1;
        this.invalidate();
    }

    /** Adds a row of empty cells at the bottom, as tall as its tallest item. */
    public void addRow() {
        for (int i = this.dims.columns(); i > 0; i--) {
            this.items.addElement(this.newCell());
        }
        // A new row sizes itself to its content (FIT) until setRowHeight changes it.
        this.dims.rowSizes.addElement(new Integer(FIT));
        this.invalidate();
    }

    /** The background colour of the cell in this column and row. */
    public void setCellBackground(int column, int row, int color) {
        this.getCell(column, row).setBackgroundColor(color);
    }

    /** Readies the table to be shown. */
    public void configure() {
        this.visible = true;
    }

    public void setCellPadding(int column, int row, int left, int top, int right, int bottom) {
        this.getCell(column, row).setPadding(left, top, right, bottom);
    }

    private int headerHeight() {
        int h = 0;
        // The loop stops at the shorter of headers and columnWidth, so the header height is 0
        // while columnWidth is still empty.
        for (int i = 0; this.headers != null && i < this.headers.length && i < this.columnWidth.length; i++) {
            h = Math.max(h, this.headers[i].getPreferredHeight(this.columnWidth[i]));
        }
        return h;
    }

    /** Adds a column of the given size on the right. */
    public void addColumn(int size) {
        int columns = this.dims.columns();
        // Rows are handled from the bottom up, so an insertion never shifts the rows still to
        // come. The old column count is used because the size list grows only afterwards. With 2
        // columns and cells a,b,c,d, new cells go in at index 4 and then 2, giving
        // a,b,new,c,d,new.
        for (int row = this.dims.rows() - 1; row >= 0; row--) {
            this.items.insertElementAt(this.newCell(), row * columns + columns);
        }
        this.dims.columnSizes.addElement(new Integer(size));
        this.invalidate();
    }

    /** The box of the cell in this column and row. */
    public ItemGroup getCell(int column, int row) {
        // Row-major lookup: in a 3-column grid, column 1 of row 2 is element 7.
        return (ItemGroup) this.items.elementAt(row * this.dims.columns() + column);
    }

    /** Puts the item in the cell, replacing what was there. */
    public void place(Item2 item, int column, int row) {
        ItemGroup cell = this.getCell(column, row);
        cell.setContent(item);
        cell.align = item == null ? 0 : item.align;
        this.invalidate();
    }

    public void setSpacing(int spacing) {
        this.dims.columnGap = spacing;
        this.invalidate();
    }

    public void setSpacing(int columnGap, int rowGap, int unused) {
        this.dims.columnGap = columnGap;
        this.dims.rowGap = rowGap;
        this.invalidate();
    }

    public int getColumnCount() {
        return this.dims.columns();
    }

    public int getRowCount() {
        return this.dims.rows();
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        this.invalidate();
    }

    /** Puts the grid in the middle of the room it has. */
    public void setCentered(boolean centered) {
        this.setAlign(centered ? Graphics.HCENTER | Graphics.VCENTER : 0);
    }

    public void setRowHeight(int height, int row) {
        this.dims.rowSizes.setElementAt(new Integer(height), row);
        this.invalidate();
    }

    public void setRowHeight(int height) {
        for (int i = 0; i < this.dims.rows(); i++) {
            this.dims.rowSizes.setElementAt(new Integer(height), i);
        }
        this.invalidate();
    }

    public void setColumnWidth(int width, int column) {
        this.dims.columnSizes.setElementAt(new Integer(width), column);
        this.invalidate();
    }

    public int getColumnWidth(int column) {
        // Before layout has run, this returns the raw size code, which may be FILL, FIT or a
        // percentage rather than pixels.
        return column < this.columnWidth.length ? this.columnWidth[column] : this.dims.column(column);
    }

    /** The cell that has the focus, or null. */
    public ItemGroup getSelectedItem() {
        // The index is checked against the cell count, so -1 or an index past the end gives null.
        return this.focusCell >= 0 && this.focusCell < this.items.size() ? (ItemGroup) this.items.elementAt(this.focusCell) : null;
    }

    /**
     * Entries are columns when columns is true, rows otherwise. Gaps, fixed, FIT and percentage
     * sizes all count as used room, and each FILL entry then gets an equal share of what is left,
     * never below 0. With 200 available, a gap of 4 and columns {50, -25, FILL}: used starts at 8,
     * rises to 58 and then to 108, and FILL gets 92. FIT rows measure cells at the column widths
     * already computed.
     */
    private int[] sizes(boolean columns, int available) {
        int count = columns ? this.dims.columns() : this.dims.rows();
        int other = columns ? this.dims.rows() : this.dims.columns();
        int gap = columns ? this.dims.columnGap : this.dims.rowGap;
        int[] result = new int[count];
        int used = count > 1 ? (count - 1) * gap : 0;
        int fills = 0;
        for (int i = 0; i < count; i++) {
            int size = columns ? this.dims.column(i) : this.dims.row(i);
            if (size == FILL) {
                fills++;
                continue;
            }
            if (size == FIT) {
                size = columns && this.headers != null && i < this.headers.length ? this.headers[i].getPreferredWidth() : 0;
                for (int j = 0; j < other; j++) {
                    ItemGroup cell = columns ? this.getCell(i, j) : this.getCell(j, i);
                    if (cell.content != null && cell.content.visible) {
                        size = Math.max(size, columns ? cell.getPreferredWidth()
                                : cell.getPreferredHeight(j < this.columnWidth.length ? this.columnWidth[j] : available));
                    }
                }
            }
            else if (size < 0 && size >= -100) {
                size = available * -size / 100;
            }
            result[i] = size;
            used += size;
        }
        if (fills > 0) {
            // Integer division drops the remainder: 101 pixels left for 2 FILL entries gives each
            // 50.
            int share = Math.max(0, available - used) / fills;
            for (int i = 0; i < count; i++) {
                if ((columns ? this.dims.column(i) : this.dims.row(i)) == FILL) {
                    result[i] = share;
                }
            }
        }
        return result;
    }

    private static int total(int[] sizes, int gap) {
        int sum = sizes.length > 1 ? (sizes.length - 1) * gap : 0;
        for (int i = 0; i < sizes.length; i++) {
            sum += sizes[i];
        }
        return sum;
    }

    protected int preferredContentWidth() {
        // With no room given, percentage and FILL columns come out as 0. The loop then adds to
        // each FILL column the preferred widths of its header and of each visible cell, summed
        // together.
        int[] widths = this.sizes(true, 0);
        int sum = total(widths, this.dims.columnGap);
        for (int i = 0; i < widths.length; i++) {
            if (this.dims.column(i) == FILL) {
                if (this.headers != null && i < this.headers.length) {
                    sum += this.headers[i].getPreferredWidth();
                }
                for (int j = 0; j < this.dims.rows(); j++) {
                    ItemGroup cell = this.getCell(i, j);
                    if (cell.content != null && cell.content.visible) {
                        sum += cell.getPreferredWidth();
                    }
                }
            }
        }
        return sum;
    }

    protected int preferredContentHeight(int width) {
        // Stores the column widths for this width as a side effect; headerHeight and the FIT row
        // sizing below both read them.
        this.columnWidth = this.sizes(true, width);
        // Rows are sized against no room, so FILL rows start at 0 and are then raised to the
        // height of their tallest visible cell.
        int[] heights = this.sizes(false, 0);
        for (int i = 0; i < heights.length; i++) {
            if (this.dims.row(i) == FILL) {
                for (int j = 0; j < this.dims.columns(); j++) {
                    ItemGroup cell = this.getCell(j, i);
                    if (cell.content != null && cell.content.visible) {
                        heights[i] = Math.max(heights[i], cell.getPreferredHeight(this.columnWidth[j]));
                    }
                }
            }
        }
        return total(heights, this.dims.rowGap) + this.headerHeight();
    }

    protected void layout() {
        // Columns come first because headerHeight measures headers at the new column widths; the
        // rows then share the content height left below the header.
        this.columnWidth = this.sizes(true, this.contentWidth());
        int header = this.headerHeight();
        this.rowHeight = this.sizes(false, this.contentHeight() - header);
        this.columnX = new int[this.columnWidth.length];
        this.rowY = new int[this.rowHeight.length];
        int at = this.contentX();
        for (int i = 0; i < this.columnWidth.length; i++) {
            this.columnX[i] = at;
            at += this.columnWidth[i] + this.dims.columnGap;
        }
        for (int i = 0; this.headers != null && i < this.headers.length && i < this.columnX.length; i++) {
            this.headers[i].setBounds(this.columnX[i], this.contentY(), this.columnWidth[i], header);
        }
        at = this.contentY() + header;
        for (int i = 0; i < this.rowHeight.length; i++) {
            this.rowY[i] = at;
            at += this.rowHeight[i] + this.dims.rowGap;
        }
        for (int row = 0; row < this.rowHeight.length; row++) {
            for (int column = 0; column < this.columnWidth.length; column++) {
                this.getCell(column, row).setBounds(this.columnX[column], this.rowY[row], this.columnWidth[column], this.rowHeight[row]);
            }
        }
    }

    protected void paintContent(Graphics g) {
        // Each header's fill is painted first, inside the bounds layout gave that header, and the
        // header is painted over it; cells without content are not painted.
        for (int i = 0; this.headers != null && i < this.headers.length; i++) {
            if (this.headerFills != null && i < this.headerFills.length && this.headerFills[i] != null) {
                ItemGroup header = this.headers[i];
                this.headerFills[i].fill(g, header.x, header.y, header.width, header.height);
            }
            this.headers[i].paint(g);
        }
        for (int i = 0; i < this.items.size(); i++) {
            ItemGroup cell = (ItemGroup) this.items.elementAt(i);
            if (cell.content != null) {
                cell.paint(g);
            }
        }
        if (this.drawGrid) {
            g.setColor(this.borderColor);
            for (int i = 1; i < this.columnX.length; i++) {
                // Each line sits one pixel before the start of a column or row after the first.
                // Vertical lines run the full content height, through the header, and no line is
                // drawn above the first row.
                g.drawLine(this.columnX[i] - 1, this.contentY(), this.columnX[i] - 1, this.contentY() + this.contentHeight());
            }
            for (int i = 1; i < this.rowY.length; i++) {
                g.drawLine(this.contentX(), this.rowY[i] - 1, this.contentX() + this.contentWidth(), this.rowY[i] - 1);
            }
        }
    }

    Vector children() {
        return this.items;
    }

    /**
     * A selectable grid takes the focus as a single item. Otherwise the first cell in row-major
     * order that can take the focus gets it, or the last such cell when forward is false.
     */
    boolean focusFirst(boolean forward) {
        if (!this.canFocus()) {
            return false;
        }
        if (this.selectable) {
            this.setFocus(true);
            return true;
        }
        int count = this.items.size();
        for (int n = 0; n < count; n++) {
            int i = forward ? n : count - 1 - n;
            if (((Item2) this.items.elementAt(i)).canFocus()) {
                this.focusCell(i);
                return true;
            }
        }
        return false;
    }

    void clearFocusTree() {
        super.clearFocusTree();
        this.focusCell = -1;
    }

    private void focusCell(int index) {
        // The old cell's whole focus subtree is cleared before the index changes; afterwards event
        // 11 reports the newly focused cell.
        if (this.focusCell >= 0 && this.focusCell < this.items.size()) {
            ((Item2) this.items.elementAt(this.focusCell)).clearFocusTree();
        }
        this.focusCell = index;
        Item2 cell = (Item2) this.items.elementAt(index);
        cell.focusFirst(true);
        cell.scrollIntoView();
        this.repaint();
        this.fireEvent(11, cell);
    }

    /** Steps from the focused cell in the direction until a cell that can take the focus. */
    private boolean moveFocus(int dColumn, int dRow) {
        int columns = this.dims.columns();
        int rows = this.dims.rows();
        if (columns == 0 || rows == 0) {
            return false;
        }
        // With no focused cell, the start is just outside the grid on the side the move comes
        // from, so the first step lands on an edge: a LEFT move first tries the last column, and a
        // RIGHT move tries column 0. Vertical moves start in column 0, and horizontal moves in row
        // 0.
        int column = this.focusCell < 0 ? (dColumn < 0 ? columns : -1) : this.focusCell % columns;
        int row = this.focusCell < 0 ? (dRow < 0 ? rows : dRow > 0 ? -1 : 0) : this.focusCell / columns;
        if (this.focusCell < 0 && dColumn == 0) {
            column = 0;
        }
        // At most max(columns, rows) steps, which is enough to cross the grid. Leaving the grid
        // returns false. In a 3-column grid with focus at index 4, LEFT tries index 3 and then
        // stops at column -1.
        for (int n = Math.max(columns, rows); n > 0; n--) {
            column += dColumn;
            row += dRow;
            if (column < 0 || row < 0 || column >= columns || row >= rows) {
                return false;
            }
            int index = row * columns + column;
            if (((Item2) this.items.elementAt(index)).canFocus()) {
                this.focusCell(index);
                return true;
            }
        }
        return false;
    }

    public boolean onKeyPressed(int key) {
        // A selectable grid handles keys as one item. Otherwise the focused cell gets the key
        // first, and only keys it does not handle can move the focus.
        if (this.selectable) {
            return super.onKeyPressed(key);
        }
        Item2 cell = this.getSelectedItem();
        if (cell != null && cell.onKeyPressed(key)) {
            return true;
        }
        switch (key) {
            case Canvas.UP:
                return this.moveFocus(0, -1);
            case Canvas.DOWN:
                return this.moveFocus(0, 1);
            case Canvas.LEFT:
                return this.moveFocus(-1, 0);
            case Canvas.RIGHT:
                return this.moveFocus(1, 0);
            default:
                return false;
        }
    }

    /** A grid with a listener of its own tells it of a chosen cell (fire or a tap) with event 10, beside 11 for a moved focus. */
    protected boolean handleEvent(int code, Item2 target) {
        // Header cells also have this grid as parent, so event 1 from a header becomes 10 as well;
        // events from items inside a cell keep their code.
        return super.handleEvent(code == 1 && target.parent == this ? 10 : code, target);
    }

    Item2 focusedChild() {
        return this.getSelectedItem();
    }

    void focusChild(Item2 child) {
        this.focusCell(this.items.indexOf(child));
    }
}
