/*
 * A ChatItem built with byte argument 0 and no text; TextItemFactory sets its text.
 */
package unnamed;

public final class EmptyTextItem extends ChatItem {
    public EmptyTextItem() {
        super((byte) 0);
    }
}
