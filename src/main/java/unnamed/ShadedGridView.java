package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadedGridView extends Layout {
    ShadedGridView(int[] columns, int[] rows) {
        super(columns, rows);
    }

    /** A row is shaded while it has the focus. */
    private boolean isShaded() {
        return this.isFocused();
    }

    /** The row's box inside its margins. */
    private Rect getShadeRect() {
        return new Rect(this.x + this.margins[0], this.y + this.margins[1], this.width - this.margins[0] - this.margins[2],
                this.height - this.margins[1] - this.margins[3]);
    }

    /**
     * The shade is filled before super.paint, so the cells draw on top of it.
     */
    protected final void paint(Graphics g) {
        if (this.isShaded()) {
            MathUtil.fillRect(g, this.getShadeRect(), -2069730);
        }
        super.paint(g);
    }
}
