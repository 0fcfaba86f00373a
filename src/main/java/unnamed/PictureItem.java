/*
 * Draws one image at its own size, which is also its preferred width and height, whatever width
 * layout offers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture, placed by its alignment.
 */
public final class PictureItem extends Item2
{
    private final Image image;

    public PictureItem(Image image) {
        super();
        this.image = image;
    }

    protected int preferredContentWidth() {
        return this.image.getWidth();
    }

    protected int preferredContentHeight(int width) {
        return this.image.getHeight();
    }

    protected void paintContent(Graphics g) {
        // With HCENTER set, content 100 wide and a 60-wide image give left = contentX + 20;
        // otherwise the image sits at contentX.
        int left = this.contentX() + ((this.align & Graphics.HCENTER) != 0 ? (this.contentWidth() - this.image.getWidth()) / 2 : 0);
        g.drawImage(this.image, left, this.contentY(), Graphics.TOP | Graphics.LEFT);
    }
}
