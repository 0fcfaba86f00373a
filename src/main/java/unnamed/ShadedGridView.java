package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadedGridView extends Layout {
    ShadedGridView(int[] xOffsets, int[] fitWidths) {
        super(xOffsets, fitWidths);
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
