package unnamed;

/**
 * A cell of the board: x 0..7 is the file a..h, y 0..7 the rank 8..1.
 */
public final class Position
{
    public final int x;
    public final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Position of(int x, int y) {
        return new Position(x, y);
    }
}
