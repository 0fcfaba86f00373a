package unnamed;

/**
 * Where the pointer touched the screen, in screen pixels.
 */
public final class PointerEvent
{
    public final int x;
    public final int y;

    public PointerEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
