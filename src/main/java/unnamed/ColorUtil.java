package unnamed;

/**
 * The smileys of the chat: each is typed as its code (":)") and shown as a glyph of font 3,
 * U+F020 for the first one and on from there; its caption is the string "_smile<n>".
 */
public final class ColorUtil
{
    private static final String[] CODES = { ":)", ":(", ";)", ":D", ":P", ":O", ":*", "8)", ":'(", ":|", ">:(", "<3" };

    private ColorUtil() {
    }

    public static int count() {
        return CODES.length;
    }

    private static int index(char glyph) {
        return glyph - '\uf020';
    }

    /** The code the smiley is typed as. */
    public static String smileCode(char glyph) {
        return CODES[index(glyph)];
    }

    /** The smiley's caption. */
    public static String smileText(char glyph) {
        return MessageFormatter.get("_smile" + index(glyph));
    }

    /** The chat line as it is shown: each smiley's code becomes its glyph. */
    public static String format(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            int found = -1;
            for (int s = 0; s < CODES.length; s++) {
                if (text.startsWith(CODES[s], i) && (found < 0 || CODES[s].length() > CODES[found].length())) {
                    found = s;
                }
            }
            if (found < 0) {
                out.append(text.charAt(i));
            }
            else {
                out.append((char) ('\uf020' + found));
                i += CODES[found].length() - 1;
            }
        }
        return out.toString();
    }
}
