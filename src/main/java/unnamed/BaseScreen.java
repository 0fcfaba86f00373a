package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen: a title bar, the content and a command bar with the two soft keys, filling the
 * display. Events of the items inside arrive at onEvent; activating an item calls onSelectIndex
 * with the item's id. The left soft key sends event 7 and the right one (back) event 8. Closing
 * sets resultCode and tells the listener with event 2, the screen as the target.
 */
public class BaseScreen extends Item2 implements ActionListener
{
    /** The soft keys: left, right. */
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;

    public ChatItem titleItem = new ChatItem("");
    /** An item shown under the title, or null. */
    public Item2 header;
    Item2 content;
    CommandBar commandBar;
    /** The value the screen closed with. */
    public int resultCode;
    /** The index of the chosen item or button. */
    public int selectedIndex = -1;
    /** How a dialog ends the program's exit prompt: 2 by its buttons. */
    public int exitMode;
    public int defaultCommandId = -1;
    public boolean hasHeader;
    public boolean autoLayout = true;
    public boolean initialized;
    /** The text style of the screen. */
    public Font2 textFont = Font2.getDefault();
    /** The id of the screen's command bar. */
    public int barId;
    /** Where the content lies between the title and the command bar, and how far a list is scrolled. */
    private int contentTop;
    private int contentBottom;
    private int scrollY;
    int titleColor = 0x1A6688;
    private final java.util.Vector keyListeners = new java.util.Vector();
    /** Whether the content gets the ticks. */
    private boolean updating = true;
    private final BaseScreen owner = Client.getTop();

    public BaseScreen() {
        super();
        this.bgColor = 0x103958;
        this.titleItem.setAlign(Graphics.HCENTER | Graphics.VCENTER);
        this.titleItem.parent = this;
    }

    public BaseScreen(String title) {
        this();
        this.titleItem.setText(title);
    }

    public BaseScreen(int width, int height, String title) {
        this(title);
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Installs the content with its title, the screen's id and the command bar of that id; with
     * titled false no title bar is drawn.
     */
    public void setContent(Item2 content, String title, int id, int commandBarId, boolean titled) {
        if (title != null) {
            this.titleItem.setText(title);
        }
        this.titleItem.visible = titled;
        this.install(content, id, commandBarId);
    }

    /** Installs the content under the given header item instead of a title. */
    public void setContent(Item2 content, Item2 header, int id, int commandBarId, boolean titled) {
        this.setHeader(header);
        this.setContent(content, (String) null, id, commandBarId, titled);
    }

    /** Installs the content with a header item under the title. */
    public void setContent(Item2 content, int id, int commandBarId, Item2 header, String title) {
        this.setHeader(header);
        this.setContent(content, title, id, commandBarId, true);
    }

    public void setContent(Item2 content, String title, int id, int commandBarId) {
        this.setContent(content, title, id, commandBarId, true);
    }

    private void setHeader(Item2 header) {
        if (header != null && header != this.titleItem) {
            this.header = header;
            header.parent = this;
            this.hasHeader = true;
        }
    }

    private void install(Item2 content, int id, int commandBarId) {
        if (this.content != null) {
            this.content.parent = null;
        }
        this.content = content;
        if (content != null) {
            content.parent = this;
        }
        this.id = id;
        this.commandBar = DisplayManager.findCommandBar(commandBarId);
        this.relayout();
        if (content != null && this.selectedIndex >= 0 && this.list() != null && this.selectedIndex < this.list().size()) {
            this.list().setFocusIndex(this.selectedIndex);
        }
        else if (content != null && !content.isFocusedInside()) {
            // A menu opens on the row of its default command (the main menu's first row, not its banner).
            Item2 row = this.defaultCommandId < 0 ? null : find(content, this.defaultCommandId);
            if (row != null && row.canFocus()) {
                DisplayManager.focus(row);
            }
            else {
                content.focusFirst(true);
            }
        }
    }

    /** The item with this id in the tree under the item, or null. */
    private static Item2 find(Item2 item, int id) {
        if (item == null || item.getId() == id) {
            return item;
        }
        Item2 found = item instanceof ScrollPane ? find(((ScrollPane) item).content, id)
                : item instanceof ItemGroup ? find(((ItemGroup) item).content, id) : null;
        java.util.Vector children = item.children();
        for (int i = 0; found == null && children != null && i < children.size(); i++) {
            found = find((Item2) children.elementAt(i), id);
        }
        return found;
    }

    /** The screen that was on top when this one was made. */
    public BaseScreen getOwner() {
        return this.owner;
    }

    /** Gives the keys the content leaves unused to the listener too. */
    public void addActionListener(ActionListener2 listener) {
        this.keyListeners.addElement(listener);
    }

    public int getLeftInset() {
        return this.margins[0];
    }

    public int getTopInset() {
        return this.margins[1];
    }

    public int getRightInset() {
        return this.margins[2];
    }

    /** Replaces the content, keeping the title and the command bar. */
    public void setBody(Item2 content) {
        this.install(content, this.id, this.commandBar == null ? 0 : this.commandBar.getId());
    }

    public Item2 getContent() {
        return this.content;
    }

    public CommandBar getCommandBar() {
        return this.commandBar;
    }

    public String getTitle() {
        return this.titleItem.getText();
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
        this.repaint();
    }

    /** Places the title, the content and the command bar in the display again. */
    public void relayout() {
        this.setBounds(0, 0, DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight());
        this.onSizeChanged(this.width, this.height);
        this.repaint();
    }

    /** Called after the screen was laid out at this size. */
    protected void onSizeChanged(int width, int height) {
    }

    public int getBackgroundColor() {
        return this.bgColor;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    protected void layout() {
        int top = this.y;
        int bottom = this.y + this.height;
        if (this.titleItem.visible) {
            int h = this.titleItem.getPreferredHeight(this.width) + 4;
            this.titleItem.setBounds(this.x, top, this.width, h);
            top += h;
        }
        if (this.header != null) {
            int h = this.header.getPreferredHeight(this.width);
            this.header.setBounds(this.x, top, this.width, h);
            top += h;
        }
        if (this.commandBar != null) {
            int h = this.commandBar.getPreferredHeight(this.width);
            bottom -= h;
            this.commandBar.setBounds(this.x, bottom, this.width, h);
        }
        this.contentTop = top;
        this.contentBottom = bottom;
        if (this.content instanceof Form2) {
            // A list taller than its room scrolls to show the focused item (Item2.scrollIntoView).
            int h = Math.max(bottom - top, this.content.getPreferredHeight(this.width));
            this.scrollY = Math.max(0, Math.min(this.scrollY, h - (bottom - top)));
            this.content.setBounds(this.x, top - this.scrollY, this.width, h);
        }
        else if (this.content != null) {
            this.content.setBounds(this.x, top, this.width, bottom - top);
        }
    }

    /** Scrolls a list that is taller than its room just enough to show the item. */
    void reveal(Item2 item) {
        int above = this.contentTop - item.y;
        int below = item.y + item.height - this.contentBottom;
        if (above > 0 || below > 0) {
            this.scrollY += above > 0 ? -above : Math.min(below, -above);
            this.layout();
            this.repaint();
        }
    }

    protected void paint(Graphics g) {
        g.setColor(this.bgColor);
        g.fillRect(this.x, this.y, this.width, this.height);
        if (this.background != null) {
            this.background.draw(g, this.x, this.y);
        }
        if (this.content != null) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            g.clipRect(this.x, this.contentTop, this.width, this.contentBottom - this.contentTop);
            this.content.paint(g);
            g.setClip(clipX, clipY, clipW, clipH);
        }
        if (this.titleItem.visible) {
            g.setColor(this.titleColor);
            g.fillRect(this.titleItem.x, this.titleItem.y, this.titleItem.width, this.titleItem.height);
            this.titleItem.paint(g);
        }
        if (this.header != null) {
            this.header.paint(g);
        }
        if (this.commandBar != null) {
            this.commandBar.paint(g);
        }
    }

    Item2 focusedChild() {
        return this.content;
    }

    /**
     * The list of the content: the content, or the container inside its scroll pane, or inside
     * the cell of a grid that has the focus (the main menu's rows under its header).
     */
    private Form2 list() {
        Item2 inner = this.content;
        while (inner != null && !(inner instanceof Form2)) {
            inner = inner.focusedChild();
        }
        return (Form2) inner;
    }

    /** The index of the focused item of the content's list, -1 when none has the focus. */
    public int getSelectedIndex() {
        Form2 list = this.list();
        return list != null ? list.getFocusIndex() : this.selectedIndex;
    }

    /** Moves the focus to the item at this index of the content's list. */
    public void select(int index) {
        this.selectedIndex = index;
        Form2 list = this.list();
        if (list != null && index >= 0 && index < list.size()) {
            list.setFocusIndex(index);
        }
    }

    /** Activates the item at this index of the content's list as fire would. */
    public void selectCommand(int index) {
        Form2 list = this.list();
        if (list != null && index >= 0 && index < list.size()) {
            this.onEvent(1, this, list.get(index));
        }
    }

    /** The id of the item that has the focus, or the default command's. */
    public int getCurrentCommandId() {
        Item2 item = this.content;
        while (item != null && !item.focused) {
            item = item.focusedChild();
        }
        return item != null ? item.getId() : this.defaultCommandId;
    }

    public boolean onKeyPressed(int key) {
        if (key == KEY_LEFT_SOFT) {
            this.onEvent(7, this, this.content);
            return true;
        }
        if (key == KEY_RIGHT_SOFT) {
            this.onEvent(8, this, this);
            return true;
        }
        if (this.content != null && this.content.onKeyPressed(key)) {
            return true;
        }
        for (int i = 0; i < this.keyListeners.size(); i++) {
            if (((ActionListener2) this.keyListeners.elementAt(i)).onKeyPressed(key)) {
                return true;
            }
        }
        return false;
    }

    public boolean onPointerPressed(PointerEvent e) {
        return this.commandBar != null && this.commandBar.contains(e.x, e.y)
                || this.content != null && this.content.contains(e.x, e.y) && this.content.onPointerPressed(e);
    }

    public boolean onPointerReleased(PointerEvent e) {
        if (this.commandBar != null && this.commandBar.contains(e.x, e.y)) {
            int key = this.commandBar.keyAt(e.x);
            return key != 0 && this.onKeyPressed(key);
        }
        return this.content != null && this.content.contains(e.x, e.y) && this.content.onPointerReleased(e);
    }

    public boolean onPointerDragged(PointerEvent e) {
        return this.content != null && this.content.onPointerDragged(e);
    }

    protected void onTick(int elapsed) {
        if (this.content != null && this.updating) {
            this.content.onTick(elapsed);
        }
    }

    /** Events of the items inside come to the screen's own onEvent. */
    protected boolean handleEvent(int code, Item2 target) {
        this.onEvent(code, this, target);
        return true;
    }

    /** Activating an item runs onSelectIndex with its id; other events need the subclass. */
    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 1 && target != null) {
            this.onSelectIndex(target.getId());
        }
    }

    /** Called with the id of the item that was activated. */
    protected void onSelectIndex(int id) {
    }

    /** Called when the screen comes on top (true) or stops being on top (false). */
    protected void onShow(boolean shown) {
    }

    /** Called once the screen has left the screen stack. */
    protected void onHide() {
    }

    /** Closes the screen with this value and tells its listener (event 2). */
    public void close(int resultCode) {
        this.resultCode = resultCode;
        Client.close(this);
        if (this.listener != null) {
            this.listener.onEvent(2, this, this);
        }
    }
}
