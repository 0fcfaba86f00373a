/*
 * Immutable: all four fields are final and stored unchecked, so negative sizes are kept as given.
 */
package unnamed;

/** A rectangle on the screen. */
public final class Rect
{
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
