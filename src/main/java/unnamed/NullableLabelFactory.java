/*
 * Builds a ChatItem label in font 2: a plain text item when set is null, otherwise an
 * EmptyLabelItem with the text.
 */
package unnamed;

public abstract class NullableLabelFactory {
    static ChatItem create(String text, MatchSet set) {
        ChatItem item;
        if (set == null) {
            item = new ChatItem(text);
        } else {
            item = new EmptyLabelItem();
            item.setText(text);
        }
        item.setFont(StringResources.getFont(2));
        return item;
    }
}
