package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A way to fill a rectangle with colour.
 */
public abstract class ColorFill
{
    public abstract void fill(Graphics g, int x, int y, int width, int height);
}
