/*
 * Draws one frame of a sprite inside the item's content area, placed by the align flags. setIcon
 * and setIconMode only store values and repaint; paintContent applies them to the sprite just
 * before drawing. setSprite invalidates instead, because the preferred size is the sprite's size.
 * Nothing is drawn without a sprite, when disabled, or while blink reports hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of a sprite; the mode picks the sprite's state row. Disabled icons are not drawn.
 */
public class IconItem extends Item2
{
    private Sprite sprite;
    private int frame;
    private int mode;
    /**
     * While blink.isHidden() is true, paintContent draws nothing.
     */
    public final ScrollBar blink = new ScrollBar();

    public IconItem(Sprite sprite) {
        super();
        this.sprite = sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
        this.invalidate();
    }

    /** The frame to show. */
    public void setIcon(int frame) {
        this.frame = frame;
        this.repaint();
    }

    /** The sprite state to show. */
    public void setIconMode(int mode) {
        this.mode = mode;
        this.repaint();
    }

    public void setSelected(boolean selected) {
        this.setHighlighted(selected);
    }

    protected int preferredContentWidth() {
        return this.sprite == null ? 0 : this.sprite.getWidth();
    }

    protected int preferredContentHeight(int width) {
        return this.sprite == null ? 0 : this.sprite.getHeight();
    }

    protected void paintContent(Graphics g) {
        if (this.sprite == null || !this.enabled || this.blink.isHidden()) {
            return;
        }
        int left = this.contentX();
        int top = this.contentY();
        // Space left around the sprite. For example, content width 40 and sprite width 24 leave
        // 16, so HCENTER shifts by 8, RIGHT by 16, and otherwise by 0.
        int spareX = this.contentWidth() - this.sprite.getWidth();
        int spareY = this.contentHeight() - this.sprite.getHeight();
        left += (this.align & Graphics.HCENTER) != 0 ? spareX / 2 : (this.align & Graphics.RIGHT) != 0 ? spareX : 0;
        top += (this.align & Graphics.VCENTER) != 0 ? spareY / 2 : (this.align & Graphics.BOTTOM) != 0 ? spareY : 0;
        this.sprite.setFrame(this.frame);
        this.sprite.setState(this.mode);
        this.sprite.draw(g, left, top);
    }
}
