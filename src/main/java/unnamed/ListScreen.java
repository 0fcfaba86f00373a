package unnamed;

/**
 * A row of a list that shows an item (the main content) and takes the focus as a whole.
 */
public class ListScreen extends ItemGroup
{
    public ListScreen() {
        super();
    }

    public ListScreen(Item2 content) {
        super(content);
    }

    /** The screen on top, which shows the row. */
    public Item2 getCurrent() {
        return Client.getTop();
    }

    /** Whether the pointer is on the row. */
    public boolean isPointerOnRow(PointerEvent e) {
        return this.contains(e.x, e.y);
    }

    /** Whether a tap on the row may choose it. */
    public boolean canChooseByTap() {
        return this.enabled;
    }
}
