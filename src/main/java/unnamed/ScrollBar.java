package unnamed;

/**
 * The blink of an icon: while on, the icon blinks for blinkDuration ms from blinkStart.
 */
public final class ScrollBar
{
    boolean blinking;
    public int blinkDuration;
    public long blinkStart;

    public void setBlinking(boolean blinking) {
        this.blinking = blinking;
    }

    /** Whether the icon is hidden now: every other quarter second while it blinks. */
    boolean isHidden() {
        long time = System.currentTimeMillis() - this.blinkStart;
        return this.blinking && time < this.blinkDuration && time / 250 % 2 == 1;
    }
}
