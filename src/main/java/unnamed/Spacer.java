/*
 * Takes a 4 by 4 box and draws a one-pixel grey line across its vertical middle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thin rule that separates the items around it.
 */
public final class Spacer extends Item2
{
    protected int preferredContentWidth() {
        return 4;
    }

    protected int preferredContentHeight(int width) {
        return 4;
    }

    protected void paintContent(Graphics g) {
        g.setColor(0x8D97A2);
        // With a height of 4 the line sits at contentY() + 2.
        g.drawLine(this.contentX(), this.contentY() + this.contentHeight() / 2, this.contentX() + this.contentWidth() - 1,
                this.contentY() + this.contentHeight() / 2);
    }
}
