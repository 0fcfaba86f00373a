package unnamed;

/**
 * The quick phrases of the chat (the lines of "_chatphrases"): fire or the left soft key closes
 * it with 1 and the chosen phrase as text, back with 0.
 */
public final class ChatOptions extends BaseScreen
{
    public String text;
    private final Form2 rows = MainScreenController.createRootPanel();

    public ChatOptions() {
        super();
        String phrases = MessageFormatter.get("_chatphrases");
        for (int start = 0; start < phrases.length();) {
            int end = phrases.indexOf('\n', start);
            end = end < 0 ? phrases.length() : end;
            ActionButton row = new ActionButton(phrases.substring(start, end), (byte) 0);
            row.setAlign(javax.microedition.lcdui.Graphics.LEFT);
            this.rows.add(row);
            start = end + 1;
        }
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(new ScrollPane(this.rows), "_chatphrasescap", -1, -11, true);
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        Item2 chosen = code == 7 ? this.rows.getFocused() : target;
        if (code == 8) {
            this.close(0);
        }
        else if ((code == 1 || code == 7) && chosen instanceof ActionButton) {
            this.text = ((ChatItem) ((ActionButton) chosen).content).getText();
            this.close(1);
        }
    }
}
