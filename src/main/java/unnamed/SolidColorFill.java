/*
 * Paints a rectangle in one colour and leaves that colour set on the Graphics for later drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills with one colour.
 */
public final class SolidColorFill extends ColorFill
{
    private final int color;

    public SolidColorFill(int color) {
        this.color = color;
    }

    public void fill(Graphics g, int x, int y, int width, int height) {
        g.setColor(this.color);
        g.fillRect(x, y, width, height);
    }
}
