package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills the whole of the container it is added to with one colour, under the items added after
 * it; it takes no room of its own.
 */
public final class SolidBackground extends Item2
{
    private final int color;

    public SolidBackground(int color) {
        super();
        this.color = color;
        this.fixedHeight = 0;
    }

    protected void paint(Graphics g) {
        if (this.parent != null) {
            g.setColor(this.color);
            g.fillRect(this.parent.x, this.parent.y, this.parent.width, this.parent.height);
        }
    }
}
