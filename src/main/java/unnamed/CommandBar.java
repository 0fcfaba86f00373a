package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar under a screen with the icons of its two soft keys; a tap on an icon acts as that key.
 */
public class CommandBar extends Item2
{
    private IconButton left;
    private IconButton right;
    /** An item shown between the two keys, or null. */
    public Item2 item;

    public CommandBar(int width, int height) {
        super();
        this.bgColor = 0x0A4454;
    }

    public void setLeftButton(IconButton button) {
        this.left = button;
    }

    public void setRightButton(IconButton button) {
        this.right = button;
    }

    /** The soft key whose icon lies at x: -6 left, -7 right, 0 none. */
    int keyAt(int x) {
        if (this.left != null && x < this.x + this.width / 2) {
            return BaseScreen.KEY_LEFT_SOFT;
        }
        if (this.right != null && x >= this.x + this.width / 2) {
            return BaseScreen.KEY_RIGHT_SOFT;
        }
        return 0;
    }

    protected int preferredContentHeight(int width) {
        return AppConfig.getSoftkeyHeight();
    }

    protected void layout() {
        int h = this.contentHeight();
        if (this.left != null) {
            this.left.setBounds(this.contentX(), this.contentY(), h, h);
        }
        if (this.right != null) {
            this.right.setBounds(this.contentX() + this.contentWidth() - h, this.contentY(), h, h);
        }
        if (this.item != null) {
            this.item.setBounds(this.contentX() + h, this.contentY(), this.contentWidth() - 2 * h, h);
        }
    }

    protected void paintContent(Graphics g) {
        if (this.left != null) {
            this.left.paint(g);
        }
        if (this.right != null) {
            this.right.paint(g);
        }
        if (this.item != null) {
            this.item.paint(g);
        }
    }
}
