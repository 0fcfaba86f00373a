package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills in three horizontal bands: a light top line, the body and a dark bottom line.
 */
public final class ThreeColorFill extends ColorFill
{
    private final int light;
    private final int body;
    private final int dark;

    public ThreeColorFill(int light, int body, int dark) {
        this.light = light;
        this.body = body;
        this.dark = dark;
    }

    public void fill(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.body);
        g.fillRect(x, y, width, height);
        g.setColor(this.light);
        g.drawLine(x, y, x + width - 1, y);
        g.setColor(this.dark);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }
}
