package unnamed;

/**
 * The text of an InputField and the caret in it.
 */
public final class TextModel
{
    private final InputField owner;
    private final StringBuffer value = new StringBuffer();
    private int caret;

    TextModel(InputField owner) {
        this.owner = owner;
    }

    public String getValue() {
        return this.value.toString();
    }

    void setValue(String text) {
        this.value.setLength(0);
        this.value.append(text == null ? "" : text);
        this.caret = this.value.length();
    }

    public int getCaret() {
        return this.caret;
    }

    void setCaret(int caret) {
        this.caret = Math.max(0, Math.min(caret, this.value.length()));
    }

    public int length() {
        return this.value.length();
    }

    /** Inserts the character at the position unless the field is full; the caret follows it. */
    public void insert(int position, char c) {
        if (this.owner.maxLength >= 0 && this.value.length() >= this.owner.maxLength) {
            return;
        }
        position = Math.max(0, Math.min(position, this.value.length()));
        this.value.insert(position, c);
        this.caret = position + 1;
    }

    /** Removes the character before the caret. */
    void deleteBack() {
        if (this.caret > 0) {
            this.value.deleteCharAt(this.caret - 1);
            this.caret--;
        }
    }

    public void clear() {
        this.setValue("");
        this.refresh();
    }

    /** Tells the field the text changed: it repaints and reports event 13. */
    public void refresh() {
        this.owner.notifyChanged();
    }

    /** Ends editing with the text as it is. */
    public void commitValue() {
        this.refresh();
    }
}
