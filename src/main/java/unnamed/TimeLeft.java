package unnamed;

/**
 * A span of time split into days, hours, minutes and seconds.
 */
public final class TimeLeft
{
    private long millis;
    public int days;
    public int hours;
    public int minutes;
    public int seconds;

    public TimeLeft(long millis) {
        this.millis = millis;
        this.split();
    }

    /** Adds delta milliseconds (subtracts when negative), never going below zero. */
    public void tick(long delta) {
        this.millis = Math.max(0L, this.millis + delta);
        this.split();
    }

    private void split() {
        long totalSeconds = this.millis / 1000L;
        this.days = (int) (totalSeconds / 86400L);
        this.hours = (int) (totalSeconds / 3600L % 24L);
        this.minutes = (int) (totalSeconds / 60L % 60L);
        this.seconds = (int) (totalSeconds % 60L);
    }
}
