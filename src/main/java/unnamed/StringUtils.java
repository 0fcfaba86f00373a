package unnamed;

/**
 * Checks and tidying of texts.
 */
public final class StringUtils
{
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The text ready to show: none becomes empty. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The text trimmed, with runs of spaces made one; none becomes empty. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer out = new StringBuffer();
        String trimmed = text.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c != ' ' || out.charAt(out.length() - 1) != ' ') {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The text cut to at most length characters, the last two of them dots when it was longer. */
    public static String truncate(String text, int length) {
        return text == null || text.length() <= length ? text : text.substring(0, length - 2) + "..";
    }

    /** The whole part of the square root. */
    public static int intSqrt(int n) {
        int root = 0;
        while ((root + 1) * (root + 1) <= n) {
            root++;
        }
        return root;
    }
}
