package unnamed;

/**
 * A page of text with a title; back closes it. Command 29 shows page 29, about JM: its title and
 * text are the strings "_msg29cap" and "_msg29".
 */
public class MessageScreen extends BaseScreen
{
    public MessageScreen(int messageId) {
        this("_msg" + messageId + "cap", "_msg" + messageId, 700 + messageId);
    }

    protected MessageScreen(String title, String text, int id) {
        super();
        Form2 content = new Form2();
        content.setMargin(5);
        content.add(new Label(text));
        MainScreenController.getOrCreateCommandBar(-13);
        this.setContent(ScrollPane.wrap(content), title, id, -13, true);
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7 || code == 8) {
            this.close(0);
        }
    }
}
