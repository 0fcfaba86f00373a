package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A window over the screen under it: a title, a text and buttons. A dialog built from button
 * values closes with the value of the button pressed (its index in selectedIndex); the left soft
 * key presses the focused button and back closes with the back value; a question without buttons
 * in mode 3 (the update questions) closes with 3 on the left soft key. With a timeout it closes
 * with the back value when the time is up.
 */
public class Dialog extends BaseScreen
{
    public int okButtonId;
    public int cancelButtonId = -1;
    /** Milliseconds until the dialog closes by itself, 0 for never. */
    public int timeout;
    /** Milliseconds between the ticks of the timeout. */
    public long delay = 1000L;
    public String titleKey;
    public String tag;
    private int elapsed;
    private boolean closesOnButton;
    ActionButton[] buttons = new ActionButton[0];

    /** A dialog has the id 2 until it is given another. */
    public Dialog() {
        super();
        this.id = 2;
        this.titleItem.visible = false;
    }

    /** An empty dialog; with softKeys its command bar shows the soft keys. */
    public Dialog(boolean softKeys) {
        this();
        if (softKeys) {
            this.commandBar = DisplayManager.findCommandBar(-10);
        }
    }

    public Dialog(String title, String text) {
        this();
        this.setup(title, text, new String[] { "_ok" }, new int[] { 0 }, 0);
    }

    /** A dialog of a fixed size with a title. */
    public Dialog(int width, int height, String title) {
        this();
        this.titleItem.setText(title);
        this.titleItem.visible = title != null && title.length() > 0;
        this.setWidth(width);
        this.setHeight(height);
    }

    /** Builds the text and one button a label, each closing the dialog with its value. */
    void setup(String title, String text, String[] labels, int[] values, int backValue) {
        ActionButton[] buttons = new ActionButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new ActionButton(labels[i]);
            buttons[i].setId(values[i]);
        }
        this.setup(title, text, buttons, backValue);
    }

    void setup(String title, String text, ActionButton[] buttons, int backValue) {
        this.closesOnButton = true;
        this.titleKey = title;
        this.titleItem.setText(title);
        this.titleItem.visible = title != null && title.length() > 0;
        Label label = new Label(text);
        label.setAlign(Graphics.HCENTER);
        Form2 root = new Form2(4);
        root.setMargin(4);
        root.add(label);
        Form2 row = new Form2(4);
        row.horizontal = buttons.length > 1 && buttons.length <= 3;
        for (int i = 0; i < buttons.length; i++) {
            row.add(buttons[i]);
        }
        root.add(row);
        this.buttons = buttons;
        this.okButtonId = buttons.length > 0 ? buttons[0].getId() : 0;
        this.cancelButtonId = backValue;
        this.setContent(root, title, this.id, -17, this.titleItem.visible);
    }

    /** Shows the content with the text label and the buttons; okId and cancelId name the keys. */
    public void setupDialog(Form2 content, Label text, ActionButton[] buttons, int okId, int cancelId) {
        for (int i = 0; i < buttons.length; i++) {
            content.add(buttons[i]);
        }
        this.buttons = buttons;
        this.okButtonId = okId;
        this.cancelButtonId = cancelId;
        this.setContent(content, this.titleKey, this.id, cancelId, this.titleItem.visible);
    }

    public void show() {
        Client.showScreen(this, false, Client.defaultTransition, true);
    }

    public void setSoftkeys(int left, int right) {
        this.okButtonId = left;
        this.cancelButtonId = right;
    }

    public void relayout() {
        int screenWidth = DisplayManager.getScreenWidth();
        int screenHeight = DisplayManager.getScreenHeight();
        int w = this.fixedWidth >= 0 ? Math.min(this.fixedWidth, screenWidth) : screenWidth - 16;
        int h = this.fixedHeight >= 0 ? Math.min(this.fixedHeight, screenHeight) : this.preferredHeightFor(w, screenHeight);
        this.setBounds((screenWidth - w) / 2, (screenHeight - h) / 2, w, h);
        this.repaint();
    }

    private int preferredHeightFor(int width, int limit) {
        int h = 0;
        if (this.titleItem.visible) {
            h += this.titleItem.getPreferredHeight(width) + 4;
        }
        if (this.content != null) {
            h += this.content.getPreferredHeight(width);
        }
        if (this.commandBar != null) {
            h += this.commandBar.getPreferredHeight(width);
        }
        return Math.min(Math.max(h, 24), limit);
    }

    protected void paint(Graphics g) {
        super.paint(g);
        g.setColor(0xA9B1BA);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
    }

    protected void onTick(int elapsed) {
        super.onTick(elapsed);
        if (this.timeout > 0) {
            this.elapsed += elapsed;
            if (this.elapsed >= this.timeout) {
                this.timeout = 0;
                this.close(this.cancelButtonId);
            }
        }
    }

    private int indexOf(Item2 button) {
        for (int i = 0; i < this.buttons.length; i++) {
            if (this.buttons[i] == button) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the button the dialog closed with (-1 for back), for a dialog of buttons. */
    public int getSelectedIndex() {
        return this.closesOnButton ? this.selectedIndex : super.getSelectedIndex();
    }

    /** A dialog built from button values closes on its buttons, the left soft key and back. */
    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (!this.closesOnButton) {
            return;
        }
        Item2 pressed = code == 1 ? target : null;
        if (code == 7) {
            for (int i = 0; i < this.buttons.length && pressed == null; i++) {
                if (this.buttons[i].isFocused()) {
                    pressed = this.buttons[i];
                }
            }
        }
        if (pressed != null && this.indexOf(pressed) >= 0) {
            this.selectedIndex = this.indexOf(pressed);
            this.close(pressed.getId());
        }
        else if (code == 7 && this.buttons.length == 0 && this.exitMode == 3) {
            this.close(3);
        }
        else if (code == 8) {
            this.selectedIndex = -1;
            this.close(this.cancelButtonId);
        }
    }

    protected void onHide() {
        this.onDestroy();
    }

    /** Called once when the dialog is gone. */
    protected void onDestroy() {
    }
}
