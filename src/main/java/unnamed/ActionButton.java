package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A selectable box around a caption (or other content); fire or a tap reports event 1 with the
 * button as the target.
 */
public class ActionButton extends ItemGroup
{
    public static final int BUTTON_COLOR = 0x1A6688;

    public ActionButton() {
        this("");
    }

    public ActionButton(String text) {
        this(text, (byte) 1);
    }

    /** Style 0 is a plain caption; any other style draws a framed button. */
    public ActionButton(String text, byte style) {
        super(new Label(text));
        this.selectable = true;
        this.align = Graphics.HCENTER | Graphics.VCENTER;
        ((Label) this.content).setAlign(this.align);
        if (style != 0) {
            this.bgColor = BUTTON_COLOR;
            this.bordered = true;
            this.borderColor = 0xA9B1BA;
            this.padding = new int[] { 4, 3, 4, 3 };
        }
    }

    public void setAlign(int align) {
        super.setAlign(align);
        if (this.content != null) {
            this.content.setAlign(align);
        }
    }

    /** Sets the caption's text; content that is no text item is replaced by a caption. */
    public void setLabel(String text) {
        if (this.content instanceof ChatItem) {
            ((ChatItem) this.content).setText(text);
        }
        else {
            Label label = new Label(text);
            label.setAlign(this.align);
            this.setContent(label);
        }
    }

    /** Shows the label as the caption, width by height pixels, each -2 for its own size. */
    public void setLabel(Label label, int width, int height) {
        label.setWidth(width < 0 ? -1 : width);
        label.setHeight(height < 0 ? -1 : height);
        this.setContent(label);
    }

    /** Adds the label under the caption, width by height pixels, each -2 for its own size. */
    public void addItem(Label label, int width, int height) {
        Form2 box = new Form2();
        box.add(this.content);
        label.setWidth(width < 0 ? -1 : width);
        label.setHeight(height < 0 ? -1 : height);
        box.add(label);
        this.setContent(box);
    }

    /** A tap presses the button also where it keeps out of the keys' way (not selectable, on a touch screen). */
    public boolean onPointerReleased(PointerEvent e) {
        if (!this.selectable && this.enabled && this.contains(e.x, e.y)) {
            this.fireEvent(1, this);
            return true;
        }
        return super.onPointerReleased(e);
    }

    public void setContent(Label label, int width, int height, boolean fill) {
        this.setLabel(label, width, height);
        this.fill = fill;
    }
}
