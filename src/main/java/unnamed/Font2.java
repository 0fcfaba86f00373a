package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style: a system font and a colour.
 */
public class Font2
{
    private static Font2 defaultFont;
    private Font font;
    public int color;

    public Font2(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public static Font2 getDefault() {
        if (defaultFont == null) {
            defaultFont = new Font2(Font.getDefaultFont(), 0xFFFFFF);
        }
        return defaultFont;
    }

    public static Font2 getDefaultFont() {
        return getDefault();
    }

    /** Replaces the system font this style draws with. */
    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return this.font;
    }

    public int getHeight() {
        return this.font.getHeight();
    }

    public int getMaxCharWidth() {
        return this.font.charWidth('W');
    }

    public int getStringWidth(String text) {
        return this.font.stringWidth(text);
    }

    /** Draws in this style's colour; anchor 0 means the top left corner. */
    public void drawString(Graphics g, int x, int y, int anchor, String text) {
        this.drawString(g, x, y, anchor, text, this.color);
    }

    public void drawString(Graphics g, int x, int y, int anchor, String text, int color) {
        g.setFont(this.font);
        g.setColor(color);
        g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
