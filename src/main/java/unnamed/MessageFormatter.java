package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The UI text: keys such as "_play" are looked up in the strings file of the language, token by
 * token inside longer text, and placeholders %1%, %2% ... are filled from arguments.
 */
public final class MessageFormatter
{
    private static Hashtable strings;

    private MessageFormatter() {
    }

    /** Reads the strings of a language from /lang/<language>.txt: one "_key=value" per line. */
    public static void load(String language) throws IOException {
        InputStream in = MessageFormatter.class.getResourceAsStream("/lang/" + language + ".txt");
        if (in == null) {
            throw new IOException("No strings for " + language);
        }
        Hashtable table = new Hashtable();
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer line = new StringBuffer();
        try {
            for (int c = reader.read(); c != -1 || line.length() > 0; c = reader.read()) {
                if (c == '\n' || c == -1) {
                    addLine(table, line.toString());
                    line.setLength(0);
                    if (c == -1) {
                        break;
                    }
                }
                else if (c != '\r') {
                    line.append((char) c);
                }
            }
        }
        finally {
            reader.close();
        }
        strings = table;
    }

    private static void addLine(Hashtable table, String line) {
        int eq = line.indexOf('=');
        if (line.startsWith("_") && eq > 0) {
            StringBuffer value = new StringBuffer();
            for (int i = eq + 1; i < line.length(); i++) {
                char c = line.charAt(i);
                if (c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == 'n') {
                    value.append('\n');
                    i++;
                }
                else {
                    value.append(c);
                }
            }
            table.put(line.substring(0, eq), value.toString());
        }
    }

    private static Hashtable table() {
        if (strings == null) {
            try {
                load("en");
            }
            catch (IOException ex) {
                strings = new Hashtable();
            }
        }
        return strings;
    }

    /**
     * Replaces every known key in the text by its string; unknown keys and other text stay as
     * they are. A key is "_" followed by lower-case letters and digits.
     */
    public static String get(String text) {
        if (text == null || text.indexOf('_') < 0) {
            return text;
        }
        Hashtable table = table();
        StringBuffer out = new StringBuffer();
        int i = 0;
        int length = text.length();
        while (i < length) {
            char c = text.charAt(i);
            int end = i + 1;
            if (c == '_') {
                while (end < length && isKeyChar(text.charAt(end))) {
                    end++;
                }
                String value = end > i + 1 ? (String) table.get(text.substring(i, end)) : null;
                out.append(value != null ? value : text.substring(i, end));
            }
            else {
                out.append(c);
            }
            i = end;
        }
        return out.toString();
    }

    private static boolean isKeyChar(char c) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9';
    }

    /** Translates the text, then puts args[0] where %1% stands, args[1] for %2% and so on. */
    public static String format(String text, String[] args) {
        String result = get(text);
        for (int i = 0; args != null && i < args.length; i++) {
            String mark = "%" + (i + 1) + "%";
            int at;
            while ((at = result.indexOf(mark)) >= 0) {
                result = result.substring(0, at) + args[i] + result.substring(at + mark.length());
            }
        }
        return result;
    }

    public static String format(String text, Object arg) {
        return format(text, new String[] { String.valueOf(arg) });
    }

    public static String format(String text, String arg1, String arg2) {
        return format(text, new String[] { arg1, arg2 });
    }

    /** Compares dotted versions number by number: negative when a is older than b, 0 when equal. */
    public static int compareVersions(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() || j < b.length()) {
            int x = 0;
            int y = 0;
            for (; i < a.length() && a.charAt(i) != '.'; i++) {
                x = x * 10 + Character.digit(a.charAt(i), 10);
            }
            for (; j < b.length() && b.charAt(j) != '.'; j++) {
                y = y * 10 + Character.digit(b.charAt(j), 10);
            }
            if (x != y) {
                return x < y ? -1 : 1;
            }
            i++;
            j++;
        }
        return 0;
    }
}
