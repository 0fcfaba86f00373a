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
}
