package unnamed;

/**
 * Asks for a link to put into the chat message: the left soft key closes it with 1, back with 0
 * and no link.
 */
public final class UrlInputScreen extends BaseScreen
{
    private final InputField field = new InputField(Keys.HTTP_PREFIX);

    public UrlInputScreen() {
        super();
        this.field.setTitle("_enterurlaction");
        this.field.setEditable(false);
        Form2 form = MainScreenController.createRootPanel();
        form.add(this.field);
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(form, "_enterurlaction", -1, -11, true);
    }

    /** The link, or null when none was given. */
    public String getUrl() {
        return this.resultCode == 1 && this.field.getValue().length() > Keys.HTTP_PREFIX.length() ? this.field.getValue() : null;
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 7 || code == 8) {
            this.close(code == 7 ? 1 : 0);
        }
    }
}
