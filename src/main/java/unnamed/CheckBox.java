/*
 * Draws a square box, sized from the font height, with an optional caption 4 pixels to its right.
 * layout gives the caption the width left beside the box, and paint draws the box, a tick when
 * checked, then the caption. Fire while focused and enabled, or a release inside the item, goes
 * through toggleByUser. That path sets changed, flips the state and fires event 9. setChecked and
 * toggle called by code do neither, so changed marks only the user's toggles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box that is checked or not, with a caption beside it. Fire or a tap toggles it and reports
 * event 9; changed tells whether the user ever toggled it.
 */
public class CheckBox extends Item2
{
    private boolean checked;
    public boolean changed;
    private Item2 caption;

    public CheckBox(Item2 caption) {
        super();
        this.selectable = true;
        this.caption = caption;
    }

    public CheckBox(String caption) {
        this(caption, false);
    }

    public CheckBox(String caption, boolean checked) {
        // A null or empty caption means no caption item, so the preferred width is just the box.
        this(caption == null || caption.length() == 0 ? null : new Label(caption));
        this.checked = checked;
    }

    /** On a white ground (a title field) the caption is drawn dark, as the box is. */
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Only a ChatItem caption has its color set here; any other caption keeps its own.
        if (color == 0xFFFFFF && this.caption instanceof ChatItem) {
            ((ChatItem) this.caption).textColor = 0x34505A;
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        this.repaint();
    }

    public void toggle() {
        this.setChecked(!this.checked);
    }

    private int boxSize() {
        return this.getFont().getHeight() - 2;
    }

    protected int preferredContentWidth() {
        return this.boxSize() + (this.caption == null ? 0 : 4 + this.caption.getPreferredWidth());
    }

    protected int preferredContentHeight(int width) {
        int box = this.boxSize();
        // The caption wraps at the width left after the box and its 4-pixel gap, clamped at 0. The
        // height is the taller of the two.
        return this.caption == null ? box : Math.max(box, this.caption.getPreferredHeight(Math.max(0, width - box - 4)));
    }

    protected void layout() {
        if (this.caption != null) {
            int box = this.boxSize() + 4;
            int w = Math.max(0, this.contentWidth() - box);
            this.caption.setBounds(this.contentX() + box, this.contentY(), w, this.caption.getPreferredHeight(w));
        }
    }

    protected void paintContent(Graphics g) {
        int box = this.boxSize();
        int left = this.contentX();
        // The box is centered vertically in the content area.
        int top = this.contentY() + (this.contentHeight() - box) / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(left, top, box, box);
        g.setColor(0x34505A);
        g.drawRect(left, top, box - 1, box - 1);
        if (this.checked) {
            // The tick is two lines. For a box of 14 at (0,0) they run (2,7) to (6,11), then on to
            // (11,2).
            g.drawLine(left + 2, top + box / 2, left + box / 2 - 1, top + box - 3);
            g.drawLine(left + box / 2 - 1, top + box - 3, left + box - 3, top + 2);
        }
        if (this.caption != null) {
            this.caption.paint(g);
        }
    }

    public boolean onKeyPressed(int key) {
        // Key 8 is fire. It works only while the box has focus.
        if (key == 8 && this.focused && this.enabled) {
            this.toggleByUser();
            return true;
        }
        return false;
    }

    public boolean onPointerReleased(PointerEvent e) {
        // A release anywhere inside the item counts, on the caption too, without needing focus.
        if (this.contains(e.x, e.y) && this.enabled) {
            this.toggleByUser();
            return true;
        }
        return false;
    }

    private void toggleByUser() {
        this.changed = true;
        this.toggle();
        this.fireEvent(9, this);
    }
}
