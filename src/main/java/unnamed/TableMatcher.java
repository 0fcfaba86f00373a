package unnamed;

/**
 * The wait for a quick game: shown while the server finds a table for the user, closed when the
 * table comes (ServiceEvents.handleTableStatus). Back stops waiting.
 */
public final class TableMatcher extends BaseScreen
{
    public static final int ID = 504;
    /** The parameters asked for, under the message. */
    public final Form2 form = new Form2();

    public TableMatcher(String title) {
        super(title);
        Form2 content = new Form2();
        content.add(new Label(title));
        content.add(this.form);
        MainScreenController.getOrCreateCommandBar(-14);
        this.setContent(content, title, ID, -14, true);
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 8) {
            this.close(0);
        }
    }
}
