/*
 * Creates ChatItem labels in labelFont: a plain ChatItem when event is null, otherwise an
 * EmptyTextItem; highlighted labels get text color 8750469.
 */
package unnamed;

public abstract class TextItemFactory {
    /**
     * Must be assigned before create is called; nothing here sets it.
     */
    static Font2 labelFont;

    static ChatItem create(String text, boolean highlight, TournamentEvent event) {
        ChatItem item;
        if (event == null) {
            item = new ChatItem(text);
        } else {
            item = new EmptyTextItem();
            item.setText(text);
        }
        item.setFont(labelFont);
        if (highlight) {
            item.textColor = 8750469;
        }
        return item;
    }
}
