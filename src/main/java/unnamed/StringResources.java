package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The fonts (text styles) and sprites by index. A sprite is the image /sprites/<index>.png cut
 * into frames of the size its row in SPRITES gives.
 */
public final class StringResources
{
    /** Sprite index, frame width, frame height. */
    private static final int[][] SPRITES = {
        { 0, 24, 24 }, { 2, 236, 40 }, { 9, 24, 24 }, { 15, 24, 24 }, { 16, 24, 24 }, { 17, 24, 24 },
        { 23, 8, 12 }, { 26, 16, 16 }, { 29, 16, 16 }, { 39, 16, 16 }, { 40, 16, 16 }, { 41, 16, 16 },
        { 42, 16, 16 }, { 43, 16, 16 }, { 44, 16, 16 }, { 45, 16, 16 }, { 46, 16, 16 },
        { 47, 17, 17 }, { 48, 176, 220 }, { 49, 36, 10 },
    };
    /** Style index, font size, font style, colour. */
    private static final int[][] FONTS = {
        { 1, Font.SIZE_MEDIUM, Font.STYLE_PLAIN, 0xFFFFFF }, { 2, Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF },
        { 3, Font.SIZE_MEDIUM, Font.STYLE_PLAIN, 0xFFFFFF }, { 4, Font.SIZE_MEDIUM, Font.STYLE_PLAIN, 0xFFFFFF },
        { 33, Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFF00 },
    };
    private static final Hashtable sprites = new Hashtable();
    private static final Hashtable fonts = new Hashtable();

    private StringResources() {
    }

    /** Loads every sprite and font now rather than on first use. */
    public static void load() {
        for (int i = 0; i < SPRITES.length; i++) {
            getSprite(SPRITES[i][0]);
        }
        for (int i = 0; i < FONTS.length; i++) {
            getFont(FONTS[i][0]);
        }
    }

    /** The sprite, or null when there is none under this index. */
    public static Sprite getSprite(int index) {
        Integer key = new Integer(index);
        Sprite sprite = (Sprite) sprites.get(key);
        for (int i = 0; sprite == null && i < SPRITES.length; i++) {
            if (SPRITES[i][0] == index) {
                try {
                    sprite = new Sprite(Image.createImage("/sprites/" + index + ".png"), SPRITES[i][1], SPRITES[i][2]);
                    sprites.put(key, sprite);
                }
                catch (IOException ex) {
                    return null;
                }
            }
        }
        return sprite;
    }

    /** The text style; the default one for an index that has none. */
    public static Font2 getFont(int index) {
        Integer key = new Integer(index);
        Font2 font = (Font2) fonts.get(key);
        if (font == null) {
            font = Font2.getDefault();
            for (int i = 0; i < FONTS.length; i++) {
                if (FONTS[i][0] == index) {
                    font = new Font2(Font.getFont(Font.FACE_SYSTEM, FONTS[i][2], FONTS[i][1]), FONTS[i][3]);
                }
            }
            fonts.put(key, font);
        }
        return font;
    }
}
