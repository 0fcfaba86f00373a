/*
 * A ChatItem whose setBold rebuilds its font in the same face, size and colour.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A text item that can be set in bold.
 */
public class Label extends ChatItem
{
    public Label() {
        super();
    }

    public Label(byte style) {
        super(style);
    }

    public Label(Font2 font) {
        super();
        this.setFont(font);
    }

    public Label(String text) {
        super(text);
    }

    public Label(String text, Font2 font, boolean autoWrap) {
        super(text, autoWrap);
        this.setFont(font);
    }

    /**
     * The style becomes bold or plain alone, so any other style bit, such as italic, is dropped.
     */
    public void setBold(boolean bold) {
        Font base = this.getFont().getFont();
        this.setFont(new Font2(Font.getFont(base.getFace(), bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, base.getSize()),
                this.getFont().color));
    }
}
