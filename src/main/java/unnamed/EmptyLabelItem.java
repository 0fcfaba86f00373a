/*
 * A ChatItem built with byte argument 0 and no text; callers set the text afterwards.
 */
package unnamed;

public final class EmptyLabelItem extends ChatItem {
    public EmptyLabelItem() {
        super((byte) 0);
    }
}
