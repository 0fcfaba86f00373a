package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A container that stacks its children top to bottom (or left to right when horizontal), each as
 * wide as the container, with spacing between them. Up and down (left and right) move the focus
 * among the children that can take it.
 */
public class Form2 extends Item2
{
    protected Vector items = new Vector();
    int spacing;
    public boolean horizontal;
    int focusIndex = -1;
    boolean circular;
    private Item2 footer;
    int flags;
    /** The least height of a child, 0 for none (vertical containers). */
    int minRowHeight;

    public Form2() {
        super();
    }

    /** A container with this spacing between its children. */
    public Form2(int spacing) {
        super();
        this.spacing = spacing;
    }

    /** The look of a menu: a little room between the rows, and the focus goes round. */
    public void setupDefaults() {
        this.spacing = 1;
        this.circular = true;
    }

    public void setMinRowHeight(int height) {
        this.minRowHeight = height;
        this.invalidate();
    }

    /** Lays the children out side by side. */
    public void makeHorizontal() {
        this.horizontal = true;
    }

    /** Sets option bits of the container. */
    public void setFlags(int flags) {
        this.flags |= flags;
    }

    /** Appends the item; returns this container, so calls chain. */
    public Form2 add(Item2 item) {
        if (item != null) {
            item.parent = this;
            this.items.addElement(item);
            this.invalidate();
        }
        return this;
    }

    /** An item kept below all the others. */
    public void addFooter(Item2 item) {
        this.footer = item;
        this.add(item);
    }

    public void remove(Item2 item) {
        int index = this.items.indexOf(item);
        if (index >= 0) {
            this.items.removeElementAt(index);
            item.parent = null;
            if (this.focusIndex == index) {
                item.setFocus(false);
                this.focusIndex = -1;
            }
            else if (this.focusIndex > index) {
                this.focusIndex--;
            }
            this.invalidate();
        }
    }

    public void clear() {
        this.items.removeAllElements();
        this.focusIndex = -1;
        this.footer = null;
        this.invalidate();
    }

    public Item2 get(int index) {
        return (Item2) this.items.elementAt(index);
    }

    /** Replaces the children with these items. */
    public void setItems(Item2[] items) {
        this.clear();
        for (int i = 0; i < items.length; i++) {
            this.add(items[i]);
        }
    }

    /** Scrolls the scroll pane this container sits in, if any, to the position (0 the top). */
    public void setScrollPosition(int position) {
        ScrollPane pane = this.getScrollPane();
        if (pane != null) {
            pane.setScrollY(position);
        }
    }

    /** The scroll pane this container sits in, or null. */
    public ScrollPane getScrollPane() {
        for (Item2 item = this.parent; item != null; item = item.parent) {
            if (item instanceof ScrollPane) {
                return (ScrollPane) item;
            }
        }
        return null;
    }

    public int size() {
        return this.items.size();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        this.invalidate();
    }

    /** Whether the focus moves from the last child back to the first. */
    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public int getFocusIndex() {
        return this.focusIndex;
    }

    public void setFocusIndex(int index) {
        this.setFocused(index >= 0 && index < this.items.size() ? this.get(index) : null);
    }

    /** Moves the focus to the item, or takes it from every child with null. */
    public void setFocused(Item2 item) {
        if (this.focusIndex >= 0 && this.focusIndex < this.items.size()) {
            this.get(this.focusIndex).clearFocusTree();
        }
        this.focusIndex = item == null ? -1 : this.items.indexOf(item);
        if (this.focusIndex >= 0) {
            if (!item.focusFirst(true)) {
                item.setFocus(true);
            }
            item.scrollIntoView();
        }
        this.repaint();
    }

    public Item2 getFocused() {
        return this.focusIndex >= 0 && this.focusIndex < this.items.size() ? this.get(this.focusIndex) : null;
    }

    Vector children() {
        return this.items;
    }

    void clearFocusTree() {
        super.clearFocusTree();
        this.focusIndex = -1;
    }

    boolean focusFirst(boolean forward) {
        if (!this.canFocus()) {
            return false;
        }
        if (this.selectable) {
            this.setFocus(true);
            return true;
        }
        return this.moveFocus(forward ? -1 : this.items.size(), forward ? 1 : -1);
    }

    /** Gives the focus to the next child from start in the direction step that can take it. */
    private boolean moveFocus(int start, int step) {
        int count = this.items.size();
        for (int i = start + step, n = 0; n < count; i += step, n++) {
            if (i < 0 || i >= count) {
                if (!this.circular || start < 0 || start >= count) {
                    return false;
                }
                i = (i + count) % count;
            }
            Item2 item = this.get(i);
            if (item.canFocus()) {
                this.setFocused(item);
                return true;
            }
        }
        return false;
    }

    public boolean onKeyPressed(int key) {
        Item2 focused = this.getFocused();
        if (this.selectable) {
            return super.onKeyPressed(key);
        }
        if (focused != null && focused.onKeyPressed(key)) {
            return true;
        }
        int back = this.horizontal ? Canvas.LEFT : Canvas.UP;
        int next = this.horizontal ? Canvas.RIGHT : Canvas.DOWN;
        if (key == back || key == next) {
            int from = this.focusIndex >= 0 ? this.focusIndex : key == next ? -1 : this.items.size();
            return this.moveFocus(from, key == next ? 1 : -1);
        }
        return false;
    }

    Item2 focusedChild() {
        return this.getFocused();
    }

    void focusChild(Item2 child) {
        this.setFocused(child);
    }

    private boolean shown(Item2 item) {
        return item.visible && item != this.footer;
    }

    protected int preferredContentWidth() {
        int total = 0;
        int shown = 0;
        for (int i = 0; i < this.items.size(); i++) {
            Item2 item = this.get(i);
            if (item.visible) {
                int w = item.getPreferredWidth();
                total = this.horizontal ? total + w : Math.max(total, w);
                shown++;
            }
        }
        return this.horizontal && shown > 1 ? total + (shown - 1) * this.spacing : total;
    }

    protected int preferredContentHeight(int width) {
        int total = 0;
        int shown = 0;
        for (int i = 0; i < this.items.size(); i++) {
            Item2 item = this.get(i);
            if (item.visible) {
                int h = item.getPreferredHeight(this.horizontal ? item.getPreferredWidth() : width);
                total = this.horizontal ? Math.max(total, h) : total + Math.max(h, this.minRowHeight);
                shown++;
            }
        }
        return !this.horizontal && shown > 1 ? total + (shown - 1) * this.spacing : total;
    }

    protected void layout() {
        int left = this.contentX();
        int top = this.contentY();
        int width = this.contentWidth();
        int height = this.contentHeight();
        for (int i = 0; i < this.items.size(); i++) {
            Item2 item = this.get(i);
            if (!this.shown(item)) {
                continue;
            }
            if (this.horizontal) {
                int w = item.getPreferredWidth();
                item.setBounds(left, top, w, height);
                left += w + this.spacing;
            }
            else {
                int h = Math.max(item.getPreferredHeight(width), this.minRowHeight);
                item.setBounds(left, top, width, h);
                top += h + this.spacing;
            }
        }
        if (this.footer != null && this.footer.visible) {
            int h = this.footer.getPreferredHeight(width);
            this.footer.setBounds(left, Math.max(top, this.contentY() + height - h), width, h);
        }
    }

    protected void paintContent(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        for (int i = 0; i < this.items.size(); i++) {
            Item2 item = this.get(i);
            if (item.visible && item.x < clipX + clipW && item.y < clipY + clipH && item.x + item.width > clipX
                    && item.y + item.height > clipY) {
                item.paint(g);
            }
        }
    }
}
