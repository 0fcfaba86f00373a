package unnamed;

import java.util.Vector;

/**
 * The column and row sizes of a Layout: a size in pixels, FILL (-200) for a share of the space
 * left over, FIT (-201) for the widest (tallest) item, or -1 to -100 for a percentage.
 */
public final class GridSize
{
    final Vector columnSizes = new Vector();
    final Vector rowSizes = new Vector();
    int columnGap;
    int rowGap;
    boolean header;

    GridSize(int[] columns, int[] rows, boolean header) {
        for (int i = 0; i < columns.length; i++) {
            this.columnSizes.addElement(new Integer(columns[i]));
        }
        for (int i = 0; i < rows.length; i++) {
            this.rowSizes.addElement(new Integer(rows[i]));
        }
        this.header = header;
    }

    public int columns() {
        return this.columnSizes.size();
    }

    public int rows() {
        return this.rowSizes.size();
    }

    public boolean hasHeader() {
        return this.header;
    }

    public int columnStep() {
        return this.columnGap;
    }

    public int rowStep() {
        return this.rowGap;
    }

    public void removeColumn(int column) {
        this.columnSizes.removeElementAt(column);
    }

    int column(int index) {
        return ((Integer) this.columnSizes.elementAt(index)).intValue();
    }

    int row(int index) {
        return ((Integer) this.rowSizes.elementAt(index)).intValue();
    }
}
