/*
 * Shows options[selectedIndex] in a centered label between "<" and ">" labels. They sit in a
 * three-column Layout whose middle column fills the spare width, and the Layout does the measuring
 * and drawing. step moves one option at a time, stops at either end instead of wrapping, and fires
 * event 11 only when the choice really changed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One of several options, shown between arrows; left and right (or a tap on an arrow) change it
 * and report event 11.
 */
public class ChoiceField extends Item2
{
    private final String[] options;
    public int selectedIndex;
    /** The row that shows the arrows and the option. */
    public final Layout layout;
    private final Label option = new Label("");

    public ChoiceField(String[] options) {
        super();
        this.options = options;
        this.selectable = true;
        this.layout = new Layout(new int[] { Layout.FIT, Layout.FILL, Layout.FIT }, new int[] { Layout.FIT });
        this.layout.parent = this;
        this.option.setAlign(Graphics.HCENTER | Graphics.TOP);
        this.layout.place(new Label("<"), 0, 0);
        this.layout.place(this.option, 1, 0);
        this.layout.place(new Label(">"), 2, 0);
        this.setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index is ignored and the previous choice kept. With no options the label
        // stays empty and selectedIndex stays 0.
        if (index >= 0 && index < this.options.length) {
            this.selectedIndex = index;
            this.option.setText(this.options[index]);
        }
    }

    protected int preferredContentWidth() {
        return this.layout.getPreferredWidth();
    }

    protected int preferredContentHeight(int width) {
        return this.layout.getPreferredHeight(width);
    }

    protected void layout() {
        this.layout.setBounds(this.contentX(), this.contentY(), this.contentWidth(), this.contentHeight());
    }

    protected void paintContent(Graphics g) {
        this.layout.paint(g);
    }

    private boolean step(int delta) {
        int index = this.selectedIndex + delta;
        if (index < 0 || index >= this.options.length) {
            return false;
        }
        this.setSelectedIndex(index);
        this.fireEvent(11, this);
        return true;
    }

    public boolean onKeyPressed(int key) {
        if (!this.focused || !this.enabled) {
            return false;
        }
        // Key 2 steps back and key 5 forward. At either end step returns false, so the key is
        // reported as unused.
        return key == 2 ? this.step(-1) : key == 5 ? this.step(1) : false;
    }

    public boolean onPointerReleased(PointerEvent e) {
        if (!this.contains(e.x, e.y) || !this.enabled) {
            return false;
        }
        // A tap in the left half steps back and one in the right half steps forward. For an item
        // at x 0 and width 100, a tap at 50 goes forward.
        return this.step(e.x < this.x + this.width / 2 ? -1 : 1);
    }
}
