package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * An editable line of text, with an optional label above it. Typed characters go in at the
 * caret up to the maximum length; the clear key (-8) deletes, left and right move the caret.
 * Every change reports event 13 to the listener.
 */
public class InputField extends Item2 implements ActionListener2
{
    public final TextModel textField = new TextModel(this);
    /** The caption drawn above the field, or null. */
    public ChatItem label;
    int maxLength = -1;
    int constraints = TextField.ANY;
    boolean editable = true;
    boolean readOnly;
    int rows = 1;

    public InputField() {
        super();
        this.selectable = true;
    }

    public InputField(String text) {
        this();
        this.setValue(text);
    }

    public void setValue(String text) {
        this.textField.setValue(text);
        if (this.maxLength >= 0 && this.textField.length() > this.maxLength) {
            this.textField.setValue(text.substring(0, this.maxLength));
        }
        this.repaint();
    }

    public String getValue() {
        return this.textField.getValue();
    }

    public void clearText() {
        this.textField.clear();
    }

    public boolean hasValue() {
        return this.textField.length() > 0;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** The TextField constraints: ANY, EMAILADDR, NUMERIC, PHONENUMBER, with PASSWORD or not. */
    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    /** Whether the text is typed in place (true) or in the phone's own editor, opened by fire. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** A read-only field shows its text and takes none. */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** The input modes of the phone's own editor: its first choice of letters or digits. */
    public void setInputModes(int[] modes) {
    }

    /** Whether the field is in a container. */
    public boolean isAttached() {
        return this.parent != null;
    }

    /** Whether the text is there and fits the constraints. */
    public boolean isValid() {
        String value = this.getValue().trim();
        for (int i = 0; i < value.length(); i++) {
            if (!this.accepts(value.charAt(i))) {
                return false;
            }
        }
        return value.length() > 0;
    }

    /** The display the field is shown on. */
    public DisplayManager getScreen() {
        return DisplayManager.getInstance();
    }

    public void setRows(int rows) {
        this.rows = rows;
        this.invalidate();
    }

    public void setTitle(String title) {
        if (this.label == null) {
            this.label = new Label(title);
        }
        else {
            this.label.setText(title);
        }
        this.invalidate();
    }

    void notifyChanged() {
        this.repaint();
        this.fireEvent(13, this);
    }

    private boolean accepts(char c) {
        switch (this.constraints & TextField.CONSTRAINT_MASK) {
            case TextField.NUMERIC:
                return c >= '0' && c <= '9' || c == '-' && this.textField.getCaret() == 0;
            case TextField.PHONENUMBER:
                return c >= '0' && c <= '9' || c == '+' || c == '*' || c == '#';
            default:
                return c >= ' ';
        }
    }

    /** A field takes the focus, and what is typed, even when it is marked not focusable. */
    boolean canFocus() {
        return this.visible && this.enabled;
    }

    /** Takes the keys while it has the focus, or always when hidden (as a filter typed into). */
    public boolean onKeyPressed(int key) {
        if (!this.focused && this.visible || this.readOnly || !this.enabled) {
            return false;
        }
        if (key == 8 && !this.editable) {
            DisplayManager.edit(this);
            return true;
        }
        if (key == -8) {
            if (this.textField.getCaret() > 0) {
                this.textField.deleteBack();
                this.textField.refresh();
            }
            return true;
        }
        if (key == 2 || key == 5) {
            int caret = this.textField.getCaret() + (key == 2 ? -1 : 1);
            if (caret < 0 || caret > this.textField.length()) {
                return false;
            }
            this.textField.setCaret(caret);
            this.repaint();
            return true;
        }
        if (key >= 32 && key != 127 && this.accepts((char) key)) {
            int before = this.textField.length();
            this.textField.insert(this.textField.getCaret(), (char) key);
            if (this.textField.length() != before) {
                this.textField.refresh();
            }
            return true;
        }
        return false;
    }

    private int labelHeight(int width) {
        return this.label == null ? 0 : this.label.getPreferredHeight(width);
    }

    protected int preferredContentWidth() {
        return Math.max(this.label == null ? 0 : this.label.getPreferredWidth(), this.getFont().getMaxCharWidth() * 8 + 4);
    }

    protected int preferredContentHeight(int width) {
        return this.labelHeight(width) + this.rows * this.getFont().getHeight() + 4;
    }

    protected void layout() {
        if (this.label != null) {
            this.label.setBounds(this.contentX(), this.contentY(), this.contentWidth(), this.labelHeight(this.contentWidth()));
        }
    }

    protected void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        boolean selectable = this.selectable;
        this.selectable = false;
        super.paint(g);
        this.selectable = selectable;
    }

    protected void paintContent(Graphics g) {
        if (this.label != null) {
            this.label.paint(g);
        }
        Font2 font = this.getFont();
        int top = this.contentY() + this.labelHeight(this.contentWidth());
        int width = this.contentWidth();
        int height = this.contentHeight() - (top - this.contentY());
        g.setColor(this.enabled && this.editable ? 0xFFFFFF : 0xC3C8CF);
        g.fillRect(this.contentX(), top, width, height);
        g.setColor(this.focused ? FOCUS_COLOR : 0x8D97A2);
        g.drawRect(this.contentX(), top, width - 1, height - 1);
        if (this.focused) {
            g.drawRect(this.contentX() + 1, top + 1, width - 3, height - 3);
        }
        String shown = this.getValue();
        if ((this.constraints & TextField.PASSWORD) != 0) {
            StringBuffer stars = new StringBuffer();
            for (int i = shown.length(); i > 0; i--) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(this.contentX() + 2, top, width - 4, height);
        int caretX = font.getStringWidth(shown.substring(0, Math.min(this.textField.getCaret(), shown.length())));
        int shift = Math.max(0, caretX - (width - 6));
        font.drawString(g, this.contentX() + 2 - shift, top + 2, 0, shown, 0x000000);
        if (this.focused && this.editable) {
            g.setColor(0x000000);
            g.drawLine(this.contentX() + 2 - shift + caretX, top + 2, this.contentX() + 2 - shift + caretX, top + font.getHeight());
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
