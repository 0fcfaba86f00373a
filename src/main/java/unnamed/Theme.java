package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A shaded fill: it goes from the light colour at the top to the body colour over shadePercent percent
 * of the height, keeps the body colour below, and ends in a line of the dark colour.
 */
public final class Theme extends ColorFill
{
    private final int light;
    private final int body;
    private final int dark;
    /** How much of the height, in percent, the shade from light to body takes. */
    public int shadePercent = 50;

    public Theme(int light, int body, int dark) {
        this.light = light;
        this.body = body;
        this.dark = dark;
    }

    public void fill(Graphics g, int x, int y, int width, int height) {
        int shade = Math.max(1, height * Math.max(0, Math.min(100, this.shadePercent)) / 100);
        for (int i = 0; i < height - 1; i++) {
            g.setColor(i < shade ? mix(this.light, this.body, i, shade) : this.body);
            g.drawLine(x, y + i, x + width - 1, y + i);
        }
        g.setColor(this.dark);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    /** The colour step parts of the way from one colour to the other. */
    private static int mix(int from, int to, int step, int steps) {
        int color = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = from >> shift & 0xFF;
            int b = to >> shift & 0xFF;
            color |= (a + (b - a) * step / steps) << shift;
        }
        return color;
    }
}
