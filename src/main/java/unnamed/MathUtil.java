package unnamed;

import javax.microedition.lcdui.Graphics;

/** Small computations of the game screen. */
public final class MathUtil
{
    private MathUtil() {
    }

    /** Whether the rectangle meets the area being drawn. */
    public static boolean intersectsClip(Graphics g, Rect r) {
        return r.x < g.getClipX() + g.getClipWidth() && g.getClipX() < r.x + r.width
                && r.y < g.getClipY() + g.getClipHeight() && g.getClipY() < r.y + r.height;
    }

    /** A checksum of a board position. */
    public static int checksum(byte[] bytes) {
        int sum = 1;
        for (int i = 0; i < bytes.length; i++) {
            sum = 31 * sum + bytes[i];
        }
        return sum;
    }

    /** A clock's time as m:ss. */
    public static String formatTime(long milliseconds, StringBuffer out) {
        long seconds = (milliseconds + 999) / 1000;
        out.append(seconds / 60).append(seconds % 60 < 10 ? ":0" : ":").append(seconds % 60);
        return out.toString();
    }
}
