package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Scales pictures by picking the nearest pixel.
 */
public final class ImageScaler
{
    private ImageScaler() {
    }

    /** The image at this width and height; -1 for either keeps the proportions. */
    public static Image scale(Image image, int width, int height) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (width < 0) {
            width = height < 0 ? w : w * height / h;
        }
        if (height < 0) {
            height = h * width / w;
        }
        int[] from = new int[w * h];
        image.getRGB(from, 0, w, 0, 0, w, h);
        int[] to = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                to[y * width + x] = from[y * h / height * w + x * w / width];
            }
        }
        return Image.createRGBImage(to, width, height, true);
    }
}
