/*
 * Lays its single content out at no less than its own height, moved up by the scroll offset, and
 * clips painting to its content box so only the window shows. Every change of offset goes through
 * setScrollY, which clamps it to 0..getMaxScrollY and lays out again, so the content's bounds
 * follow the offset. Keys and pointer presses go to the content first, and the pane acts only on
 * what the content leaves.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows its content through a window of its own height and scrolls it: to keep the focused item
 * in view, with the up and down keys when nothing inside takes them, and by dragging.
 */
public class ScrollPane extends Item2
{
    public Item2 content;
    private int scrollY;
    /**
     * The content's height at the last layout, never less than the window's height, so short
     * content has a maximum scroll of 0.
     */
    private int contentHeight;
    /**
     * The pointer's last y in a drag, -1 when there is none; dragging scrolls only while it is not
     * negative.
     */
    private int dragY = -1;
    boolean showBar = true;
    int barWidth = 3;
    /** Whether a thin bar shows the position even when the bar has no width. */
    private boolean indicator;

    public ScrollPane(Item2 content) {
        super();
        this.setContent(content);
        this.fill = true;
    }

    /** The width and height are fixed sizes, 0 to take the space the parent gives. */
    public ScrollPane(Item2 content, int width, int height) {
        this(content);
        if (width > 0) {
            this.setWidth(width);
        }
        if (height > 0) {
            this.setHeight(height);
        }
    }

    /** Puts the item in a scroll pane. */
    public static ScrollPane wrap(Item2 content) {
        return new ScrollPane(content);
    }

    /** Lets the rows of the table take the focus one by one, so a scroll pane around it follows them. */
    public static void attach(Layout table) {
        table.setFocusable(true);
    }

    public void setContent(Item2 content) {
        if (this.content != null) {
            this.content.parent = null;
        }
        this.content = content;
        if (content != null) {
            content.parent = this;
        }
        // A new content starts at its top.
        this.scrollY = 0;
        this.invalidate();
    }

    public int getScrollY() {
        return this.scrollY;
    }

    public int getMaxScrollY() {
        // Reads the height of the last layout, so it is 0 before the first one. Example: content
        // 300 in a window of 120 gives 180.
        return Math.max(0, this.contentHeight - this.contentHeight());
    }

    public void setScrollY(int scrollY) {
        this.scrollY = Math.max(0, Math.min(scrollY, this.getMaxScrollY()));
        this.layout();
        this.repaint();
    }

    public void reset() {
        this.setScrollY(0);
    }

    public void setScrollBarWidth(int width) {
        this.barWidth = width;
        this.repaint();
    }

    public void setShowBar(boolean showBar) {
        this.showBar = showBar;
        this.repaint();
    }

    public void setShowIndicator(boolean indicator) {
        this.indicator = indicator;
        this.repaint();
    }

    public void repaintScroll() {
        this.repaint();
    }

    /** A drag handed on from outside: the pointer's y when pressed, while dragged, when released. */
    public boolean scrollPressed(Item2 item, int y) {
        this.dragY = y;
        return true;
    }

    public boolean scrollDragged(Item2 item, int y) {
        // Only y matters to a drag, so the pane's own x stands in for the pointer's.
        return this.onPointerDragged(new PointerEvent(this.x, y));
    }

    public boolean scrollReleased(Item2 item, int y) {
        this.dragY = -1;
        return true;
    }

    /** Fills what the clip shows with the colour. */
    public static void drawBackground(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    /** Scrolls just enough to show the item, which lies inside the content. */
    void reveal(Item2 item) {
        // top is how far the item's top lies below the window's top; bottom is how far its bottom
        // sticks out below the window.
        int top = item.y - this.contentY();
        int bottom = item.y + item.height - (this.contentY() + this.contentHeight());
        if (bottom > 0) {
            // Capping at top keeps the top of an item taller than the window in view. Example:
            // window 0..100, item at 60 with height 200: top 60, bottom 160, so it scrolls 60.
            this.setScrollY(this.scrollY + Math.min(bottom, top));
        }
        else if (top < 0) {
            this.setScrollY(this.scrollY + top);
        }
    }

    protected int preferredContentWidth() {
        return this.content == null ? 0 : this.content.getPreferredWidth();
    }

    protected int preferredContentHeight(int width) {
        return this.content == null ? 0 : this.content.getPreferredHeight(width);
    }

    protected void layout() {
        if (this.content != null) {
            int width = this.contentWidth();
            // Never shorter than the window, even for short content.
            this.contentHeight = Math.max(this.contentHeight(), this.content.getPreferredHeight(width));
            // Clamped again because the content may have shrunk since the offset was set.
            this.scrollY = Math.max(0, Math.min(this.scrollY, this.getMaxScrollY()));
            this.content.setBounds(this.contentX(), this.contentY() - this.scrollY, width, this.contentHeight);
        }
    }

    protected void paintContent(Graphics g) {
        if (this.content == null) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // clipRect narrows the clip; the saved clip is put back after, so the bar can paint
        // outside the content's window.
        g.clipRect(this.contentX(), this.contentY(), this.contentWidth(), this.contentHeight());
        this.content.paint(g);
        g.setClip(clipX, clipY, clipW, clipH);
        int max = this.getMaxScrollY();
        if (this.showBar && max > 0) {
            int h = this.contentHeight();
            // The thumb's share of the window equals the visible share of the content, at least 8.
            // Example: window 100, content 400 gives 25.
            int thumb = Math.max(8, h * h / this.contentHeight);
            // With the indicator on, the bar is at least 2 pixels wide even when its width is 0.
            int w = this.indicator ? Math.max(2, this.barWidth) : this.barWidth;
            g.setColor(0xA9B1BA);
            // The thumb's top moves from 0 to h - thumb as the offset goes from 0 to the maximum.
            g.fillRect(this.contentX() + this.contentWidth() - w, this.contentY() + (h - thumb) * this.scrollY / max, w, thumb);
        }
    }

    boolean canFocus() {
        // A selectable pane takes the focus by its own flag; otherwise only when its content can.
        return this.visible && this.enabled && (this.selectable ? this.focusable : this.content != null && this.content.canFocus());
    }

    boolean focusFirst(boolean forward) {
        // Focus goes into the content first; a selectable pane that finds nothing inside keeps it
        // itself.
        return this.canFocus() && (this.content.focusFirst(forward) || this.selectable);
    }

    void clearFocusTree() {
        super.clearFocusTree();
        if (this.content != null) {
            this.content.clearFocusTree();
        }
    }

    public boolean onKeyPressed(int key) {
        if (this.content != null && this.content.onKeyPressed(key)) {
            return true;
        }
        // Each key scrolls half a window; setScrollY clamps the last step at either end.
        int step = this.contentHeight() / 2;
        if (key == Canvas.DOWN && this.scrollY < this.getMaxScrollY()) {
            this.setScrollY(this.scrollY + step);
            return true;
        }
        if (key == Canvas.UP && this.scrollY > 0) {
            this.setScrollY(this.scrollY - step);
            return true;
        }
        return false;
    }

    Item2 focusedChild() {
        return this.content;
    }

    public boolean onPointerPressed(PointerEvent e) {
        this.dragY = e.y;
        // A press anywhere inside the pane is taken even when the content does not take it, so a
        // drag can follow.
        return this.content != null && this.content.onPointerPressed(e) || this.contains(e.x, e.y);
    }

    public boolean onPointerDragged(PointerEvent e) {
        if (this.dragY >= 0 && this.getMaxScrollY() > 0) {
            this.setScrollY(this.scrollY + this.dragY - e.y);
            this.dragY = e.y;
            return true;
        }
        return false;
    }

    public boolean onPointerReleased(PointerEvent e) {
        this.dragY = -1;
        return this.content != null && this.content.onPointerReleased(e);
    }

    protected void onTick(int elapsed) {
        if (this.content != null) {
            this.content.onTick(elapsed);
        }
    }
}
