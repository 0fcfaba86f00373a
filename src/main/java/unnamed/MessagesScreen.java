package unnamed;

/**
 * Screen 220, what was said at the table the user has open, each line with its time and who said
 * it, and a line to say something; the left soft key sends it (GameMenuHandler.onInput).
 */
public final class MessagesScreen extends BaseScreen
{
    private final Form2 lines = new Form2();
    private final InputField input = new InputField("");

    public MessagesScreen() {
        super("_sendmsg");
        Form2 content = new Form2();
        content.add(this.lines);
        content.add(this.input);
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(ScrollPane.wrap(content), "_sendmsg", 220, -11, true);
    }

    protected void onShow(boolean shown) {
        if (shown) {
            this.refresh();
        }
    }

    /** The lines of the table, as they are now. */
    public void refresh() {
        this.lines.clear();
        Log session = ServiceEvents.getCurrent();
        for (int i = 0; session != null && i < session.messageList.size(); i++) {
            this.lines.add(new ChatItem((String) session.messageList.elementAt(i)));
        }
        this.relayout();
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        Log session = ServiceEvents.getCurrent();
        if (code == 7 && session != null && this.input.hasValue()) {
            this.input.textField.commitValue();
            ((GameMenuHandler) Client.getInstance()).onInput(this.input.getValue());
            this.input.setValue("");
        }
        else if (code == 8) {
            this.close(0);
        }
    }
}
