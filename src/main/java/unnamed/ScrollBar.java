package unnamed;

/**
 * The blink of an icon: while on, the icon blinks for animationDelay ms from lastUpdate.
 */
public final class ScrollBar
{
    boolean selected;
    public int animationDelay;
    public long lastUpdate;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Whether the icon is hidden now: every other quarter second while it blinks. */
    boolean isHidden() {
        long time = System.currentTimeMillis() - this.lastUpdate;
        return this.selected && time < this.animationDelay && time / 250 % 2 == 1;
    }
}
