package unnamed;

/** A value that goes evenly from one number to another in a given time (type 2, the only kind). */
public final class Animation
{
    private int from;
    private int to;
    private int duration;
    private int elapsed;

    public void start(int type, int from, int to, int duration) {
        this.from = from;
        this.to = to;
        this.duration = Math.max(duration, 1);
        this.elapsed = 0;
    }

    public void tick(int milliseconds) {
        this.elapsed = Math.min(this.duration, this.elapsed + milliseconds);
    }

    public int getValue() {
        return this.from + (this.to - this.from) * this.elapsed / this.duration;
    }

    public boolean isDone() {
        return this.elapsed >= this.duration;
    }
}
