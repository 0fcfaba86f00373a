package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The input line of a chat tab: the text, then a button for the quick phrases (id 2). Fire in
 * the text sends it (event ChatScreen.sendEvent); right at the end of the text steps onto the
 * button, where fire (or a tap on it) opens the phrases and brings the focus back to the text,
 * as left does.
 */
public final class ChatInputField extends InputField
{
    private final ActionButton phrases = new ActionButton("...");
    private boolean onButton;

    public ChatInputField() {
        super();
        this.phrases.setId(2);
        this.phrases.parent = this;
        this.padding[2] = this.phrases.getPreferredWidth() + 2;
    }

    protected int preferredContentHeight(int width) {
        return Math.max(super.preferredContentHeight(width), this.phrases.getPreferredHeight(0));
    }

    protected void layout() {
        super.layout();
        int w = this.phrases.getPreferredWidth();
        this.phrases.setBounds(this.x + this.width - this.margins[2] - w, this.contentY(), w, this.contentHeight());
    }

    protected void paint(Graphics g) {
        super.paint(g);
        this.phrases.focused = this.focused && this.onButton;
        this.phrases.paint(g);
    }

    public boolean onKeyPressed(int key) {
        if (!this.focused) {
            return super.onKeyPressed(key);
        }
        if (key == 8) {
            boolean wasOnButton = this.onButton;
            this.onButton = false;
            this.fireEvent(wasOnButton ? 1 : ChatScreen.sendEvent, wasOnButton ? (Item2) this.phrases : this);
            return true;
        }
        if (key == 5 && !this.onButton && this.textField.getCaret() == this.textField.length() || key == 2 && this.onButton) {
            this.onButton = key == 5;
            this.repaint();
            return true;
        }
        return !this.onButton && super.onKeyPressed(key);
    }

    public boolean onPointerReleased(PointerEvent e) {
        if (this.phrases.contains(e.x, e.y)) {
            this.fireEvent(1, this.phrases);
            return true;
        }
        return super.onPointerReleased(e);
    }
}
