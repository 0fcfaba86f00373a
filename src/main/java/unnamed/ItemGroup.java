/*
 * Wraps one child item and stands between it and its parent: sizing, layout, painting and ticks go
 * to the child, and the selectable flag decides who owns focus and input. A selectable box takes
 * the focus itself and keeps key, press and release events. Otherwise it forwards them to the
 * child, which keeps its own focus. setContent points the child's parent link here and clears the
 * link on a child it replaces.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box around one item: it adds padding, a background and, when selectable, takes the focus
 * for its content as a whole.
 */
public class ItemGroup extends Item2
{
    public Item2 content;
    /**
     * A value of 0 or more replaces the content's preferred width when the box is sized; -1 keeps
     * the content's own width.
     */
    int labelWidth = -1;

    public ItemGroup() {
        super();
    }

    public ItemGroup(Item2 content) {
        super();
        this.setContent(content);
    }

    /** A box around the items side by side, spacing apart. */
    public ItemGroup(Item2[] items, int spacing) {
        this(new Form2(spacing));
        ((Form2) this.content).horizontal = true;
        for (int i = 0; i < items.length; i++) {
            ((Form2) this.content).add(items[i]);
        }
    }

    public void setContent(Item2 content) {
        if (this.content != null) {
            this.content.parent = null;
        }
        this.content = content;
        if (content != null) {
            content.parent = this;
        }
        this.invalidate();
    }

    /** A box without an id of its own answers with its content's (the rows of createFramedText). */
    public int getId() {
        return this.id == -1 && this.content != null ? this.content.getId() : this.id;
    }

    /** Gives the content this width, or its own with -1. */
    public void setLabelWidth(int width) {
        this.labelWidth = width;
        this.invalidate();
    }

    boolean canFocus() {
        return this.visible && this.enabled && (this.selectable ? this.focusable : this.content != null && this.content.canFocus());
    }

    /**
     * Returns true once the focus lands in this box. A selectable box takes it itself; otherwise
     * the content is tried first, and the box takes the focus only if the content declines.
     */
    boolean focusFirst(boolean forward) {
        if (!this.canFocus()) {
            return false;
        }
        if (this.selectable || !this.content.focusFirst(forward)) {
            this.setFocus(true);
        }
        return true;
    }

    void clearFocusTree() {
        super.clearFocusTree();
        if (this.content != null) {
            this.content.clearFocusTree();
        }
    }

    protected int preferredContentWidth() {
        return this.content == null || !this.content.visible ? 0
                : this.labelWidth >= 0 ? this.labelWidth : this.content.getPreferredWidth();
    }

    protected int preferredContentHeight(int width) {
        return this.content == null || !this.content.visible ? 0 : this.content.getPreferredHeight(width);
    }

    protected void layout() {
        if (this.content != null) {
            int w = this.contentWidth();
            int h = this.contentHeight();
            // Content that fills or expands, or a box that fills, gets the whole width; otherwise
            // the content keeps its preferred width, capped at w. Example: w 100, preferred width
            // 60 and HCENTER give cw 60 and cx contentX + 20.
            int cw = this.fill || this.content.expand || this.content.fill ? w : Math.min(w, this.content.getPreferredWidth());
            int ch = Math.min(h, this.content.getPreferredHeight(cw));
            if (this.content.fill || this.content instanceof ScrollPane) {
                ch = h;
            }
            int cx = this.contentX() + ((this.align & Graphics.HCENTER) != 0 ? (w - cw) / 2 : (this.align & Graphics.RIGHT) != 0 ? w - cw : 0);
            int cy = this.contentY() + ((this.align & Graphics.VCENTER) != 0 ? (h - ch) / 2 : (this.align & Graphics.BOTTOM) != 0 ? h - ch : 0);
            // These kinds take the full width from the left edge, whatever position the alignment
            // chose.
            if (this.content instanceof ChatItem || this.content instanceof InputField) {
                cw = w;
                cx = this.contentX();
            }
            this.content.setBounds(cx, cy, cw, ch);
        }
    }

    protected void paintContent(Graphics g) {
        if (this.content != null) {
            this.content.paint(g);
        }
    }

    public boolean onKeyPressed(int key) {
        if (!this.selectable && this.content != null && this.content.onKeyPressed(key)) {
            return true;
        }
        return super.onKeyPressed(key);
    }

    /**
     * The content counts as the focused child only when the box is not selectable.
     */
    Item2 focusedChild() {
        return !this.selectable ? this.content : null;
    }

    public boolean onPointerPressed(PointerEvent e) {
        if (!this.selectable && this.content != null && this.content.contains(e.x, e.y)) {
            return this.content.onPointerPressed(e);
        }
        return super.onPointerPressed(e);
    }

    public boolean onPointerReleased(PointerEvent e) {
        if (!this.selectable && this.content != null && this.content.contains(e.x, e.y)) {
            return this.content.onPointerReleased(e);
        }
        return super.onPointerReleased(e);
    }

    /**
     * Drags go to the content with no selectable or bounds check, and the box itself never handles
     * one.
     */
    public boolean onPointerDragged(PointerEvent e) {
        return this.content != null && this.content.onPointerDragged(e);
    }

    protected void onTick(int elapsed) {
        if (this.content != null) {
            this.content.onTick(elapsed);
        }
    }
}
