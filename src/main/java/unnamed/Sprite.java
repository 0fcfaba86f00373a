package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames and states cut from one image: frames run left to right, states top to bottom, each
 * cell frameWidth by frameHeight.
 */
public final class Sprite
{
    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    private int frame;
    private int state;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public int getWidth() {
        return this.frameWidth;
    }

    public int getHeight() {
        return this.frameHeight;
    }

    public int getFrameCount() {
        return this.image.getWidth() / this.frameWidth;
    }

    public int getStateCount() {
        return this.image.getHeight() / this.frameHeight;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Draws the current frame of the current state with its top left corner at x, y. */
    public void draw(Graphics g, int x, int y) {
        if (this.frame < 0 || this.frame >= this.getFrameCount() || this.state < 0 || this.state >= this.getStateCount()) {
            return;
        }
        g.drawRegion(this.image, this.frame * this.frameWidth, this.state * this.frameHeight, this.frameWidth,
                this.frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
