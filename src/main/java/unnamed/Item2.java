package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The base of every widget the program draws itself. Bounds are in screen pixels; the margins lie
 * outside the background and the padding inside it. Keys arrive as game actions (1 up, 2 left,
 * 5 right, 6 down, 8 fire) or as the digit codes 48 to 57.
 */
public class Item2
{
    public int x;
    public int y;
    public int width;
    public int height;
    int id = -1;
    int align;
    int[] margins = new int[4];
    int[] padding = new int[4];
    boolean visible = true;
    boolean selectable;
    boolean focusable = true;
    boolean enabled = true;
    boolean focused;
    boolean highlighted;
    boolean expand;
    boolean bordered;
    boolean active;
    boolean fill;
    public boolean autoWrap = true;
    boolean compact;
    boolean scrollable = true;
    /** The background colour, -1 for none. */
    public int bgColor = -1;
    public int borderColor = 0x0A4454;
    /** A background sprite drawn under the content. */
    public Sprite background;
    public Font2 font;
    ActionListener listener;
    Item2 parent;
    int fixedWidth = -1;
    int fixedHeight = -1;

    public static final int FOCUS_COLOR = 0x3A6EA5;

    public Item2() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        this.invalidate();
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.repaint();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        this.repaint();
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void setWrap(boolean wrap) {
        this.autoWrap = wrap;
        this.invalidate();
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setBackgroundColor(int color) {
        this.bgColor = color;
        this.repaint();
    }

    public void setFont(Font2 font) {
        this.font = font;
        this.invalidate();
    }

    public Font2 getFont() {
        return this.font != null ? this.font : Font2.getDefault();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void removeListener(ActionListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Makes the item inside this one a stop of the focus. */
    public void addTab(Item2 item) {
        item.setFocusable(true);
    }

    /** Takes the focus from the item inside this one and from what it holds. */
    public void removeTab(Item2 item) {
        item.clearFocusTree();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.margins = new int[] { left, top, right, bottom };
        this.invalidate();
    }

    public void setMargin(int margin) {
        this.setMargins(margin, margin, margin, margin);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.padding = new int[] { left, top, right, bottom };
        this.invalidate();
    }

    public void setPadding(int padding) {
        this.setPadding(padding, padding, padding, padding);
    }

    public void setTopPadding(int top) {
        this.padding[1] = top;
        this.invalidate();
    }

    public void setBottomPadding(int bottom) {
        this.padding[3] = bottom;
        this.invalidate();
    }

    /** Fixes the width; -1 lets the content decide. */
    public void setWidth(int width) {
        this.fixedWidth = width;
        this.invalidate();
    }

    /** Fixes the height; -1 lets the content decide. */
    public void setHeight(int height) {
        this.fixedHeight = height;
        this.invalidate();
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setLocation(int x, int y) {
        this.setBounds(x, y, this.width, this.height);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.layout();
    }

    final int horizontalInsets() {
        return this.margins[0] + this.margins[2] + this.padding[0] + this.padding[2];
    }

    final int verticalInsets() {
        return this.margins[1] + this.margins[3] + this.padding[1] + this.padding[3];
    }

    /** The left edge of the content, inside margins and padding. */
    final int contentX() {
        return this.x + this.margins[0] + this.padding[0];
    }

    final int contentY() {
        return this.y + this.margins[1] + this.padding[1];
    }

    final int contentWidth() {
        return Math.max(0, this.width - this.horizontalInsets());
    }

    final int contentHeight() {
        return Math.max(0, this.height - this.verticalInsets());
    }

    public int getPreferredWidth() {
        return this.fixedWidth >= 0 ? this.fixedWidth : this.preferredContentWidth() + this.horizontalInsets();
    }

    public int getPreferredHeight(int width) {
        return this.fixedHeight >= 0 ? this.fixedHeight
                : this.preferredContentHeight(Math.max(0, width - this.horizontalInsets())) + this.verticalInsets();
    }

    protected int preferredContentWidth() {
        return 0;
    }

    protected int preferredContentHeight(int width) {
        return 0;
    }

    /** Places the children after the bounds changed. */
    protected void layout() {
    }

    /** Asks the parent to lay its children out again. */
    public void invalidate() {
        if (this.parent != null) {
            this.parent.invalidate();
        }
        else {
            this.layout();
        }
    }

    /** Lays the children out again inside the current bounds. */
    public void relayout() {
        this.layout();
        this.repaint();
    }

    public void repaint() {
        DisplayManager.requestRepaint();
    }

    protected void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int bx = this.x + this.margins[0];
        int by = this.y + this.margins[1];
        int bw = this.width - this.margins[0] - this.margins[2];
        int bh = this.height - this.margins[1] - this.margins[3];
        if (this.focused && this.selectable) {
            g.setColor(FOCUS_COLOR);
            g.fillRect(bx, by, bw, bh);
        }
        else if (this.bgColor != -1) {
            g.setColor(this.bgColor);
            g.fillRect(bx, by, bw, bh);
        }
        if (this.background != null) {
            this.background.draw(g, bx, by);
        }
        this.paintContent(g);
        if (this.bordered) {
            g.setColor(this.borderColor);
            g.drawRect(bx, by, bw - 1, bh - 1);
        }
    }

    protected void paintContent(Graphics g) {
    }

    /** The items inside this one, for containers; null for the others. */
    Vector children() {
        return null;
    }

    /** The child under the point, or null. */
    final Item2 childAt(int px, int py) {
        Vector children = this.children();
        for (int i = 0; children != null && i < children.size(); i++) {
            Item2 child = (Item2) children.elementAt(i);
            if (child.contains(px, py)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Whether the focus may stop on this item or inside it. Not focusable keeps the focus off the
     * item itself only: the children of a container still take it.
     */
    boolean canFocus() {
        if (!this.visible || !this.enabled) {
            return false;
        }
        Vector children = this.children();
        for (int i = 0; !this.selectable && children != null && i < children.size(); i++) {
            if (((Item2) children.elementAt(i)).canFocus()) {
                return true;
            }
        }
        return this.selectable && this.focusable;
    }

    public boolean isFocused() {
        return this.focused;
    }

    void setFocus(boolean focused) {
        if (this.focused != focused) {
            this.focused = focused;
            this.onFocusChanged(focused);
            this.repaint();
        }
    }

    protected void onFocusChanged(boolean focused) {
    }

    /** The item came into view: a page of a TabContainer was selected. */
    protected void onShow() {
    }

    void clearFocusTree() {
        this.setFocus(false);
        Vector children = this.children();
        for (int i = 0; children != null && i < children.size(); i++) {
            ((Item2) children.elementAt(i)).clearFocusTree();
        }
    }

    public void clearFocus() {
        this.setFocus(false);
    }

    /** Moves the focus into this item from the given direction; false when it can't take it. */
    boolean focusFirst(boolean forward) {
        if (this.canFocus()) {
            this.setFocus(true);
            return true;
        }
        return false;
    }

    /** Brings this item into view inside the scroll pane, or the screen's list, that holds it. */
    public void scrollIntoView() {
        for (Item2 p = this.parent; p != null; p = p.parent) {
            if (p instanceof ScrollPane) {
                ((ScrollPane) p).reveal(this);
                return;
            }
            if (p instanceof BaseScreen) {
                ((BaseScreen) p).reveal(this);
                return;
            }
        }
    }

    public boolean onKeyPressed(int key) {
        if (key == Canvas.FIRE && this.focused && this.selectable && this.enabled) {
            this.fireEvent(1, this);
            return true;
        }
        return false;
    }

    /** The child that has the focus, for containers. */
    Item2 focusedChild() {
        return null;
    }

    /** Whether this item or one inside it has the focus. */
    boolean isFocusedInside() {
        Item2 child = this.focusedChild();
        return this.focused || child != null && child.isFocusedInside();
    }

    /** Moves the focus to the child, for containers. */
    void focusChild(Item2 child) {
    }

    public boolean onKeyReleased(int key) {
        Item2 child = this.focusedChild();
        return child != null && child.onKeyReleased(key);
    }

    public boolean onKeyRepeated(int key) {
        Item2 child = this.focusedChild();
        return child != null && child.onKeyRepeated(key) || this.children() != null && this.onKeyPressed(key);
    }

    public boolean contains(int px, int py) {
        return this.visible && px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
    }

    public boolean onPointerPressed(PointerEvent e) {
        Item2 child = this.selectable ? null : this.childAt(e.x, e.y);
        if (child == null) {
            return this.contains(e.x, e.y) && this.selectable && this.enabled;
        }
        if (child.canFocus() && this.focusedChild() != child) {
            this.focusChild(child);
        }
        return child.onPointerPressed(e);
    }

    public boolean onPointerReleased(PointerEvent e) {
        if (this.contains(e.x, e.y) && this.selectable && this.enabled) {
            this.fireEvent(1, this);
            return true;
        }
        Item2 child = this.selectable ? null : this.childAt(e.x, e.y);
        return child != null && child.onPointerReleased(e);
    }

    public boolean onPointerDragged(PointerEvent e) {
        Item2 child = this.childAt(e.x, e.y);
        return child != null && child.onPointerDragged(e);
    }

    /** Called once a second by the screen that shows this item; containers pass it on. */
    protected void onTick(int elapsed) {
        Vector children = this.children();
        for (int i = 0; children != null && i < children.size(); i++) {
            ((Item2) children.elementAt(i)).onTick(elapsed);
        }
    }

    /**
     * Reports an event about target to the nearest item, from this one up, that has a listener:
     * listener.onEvent(code, that item, target).
     */
    public void fireEvent(int code, Item2 target) {
        for (Item2 item = this; item != null; item = item.parent) {
            if (item.handleEvent(code, target)) {
                return;
            }
        }
    }

    /** Hands the event to this item's listener; false when it has none. */
    protected boolean handleEvent(int code, Item2 target) {
        if (this.listener != null) {
            this.listener.onEvent(code, this, target);
            return true;
        }
        return false;
    }
}
