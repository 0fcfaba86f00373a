package unnamed;

/**
 * Pointer drags over a chat tab's area for its scroll pane. The chat tab keeps it off and lets
 * the scroll pane scroll by itself, so it holds no more than its switch.
 */
public final class ScrollController
{
    public boolean enabled;

    public ScrollController(Layout area, ChatTab target, boolean enabled) {
        this.enabled = enabled;
    }
}
