/*
 * Holds a translated text and draws it as lines inside the item's content box. setText translates
 * the text and drops the cached lines. getLines wraps them again only when the width differs from
 * the last call, and both the preferred height and painting read that cache. The preferred width
 * instead measures the widest line split only at line breaks. Painting places the block
 * vertically, and each line horizontally, by the align bits.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A text item. The text is translated when set (keys such as "_play" become their strings) and
 * wrapped at the item's width unless autoWrap is off.
 */
public class ChatItem extends Item2
{
    /** The text as given, before translation. */
    public String title;
    private String text = "";
    public int textColor = -1;
    private Vector lines;
    private int linesWidth = -1;

    public ChatItem() {
        this((byte) 0);
    }

    public ChatItem(byte style) {
        super();
        this.setText("");
    }

    public ChatItem(String text) {
        this(text, true);
    }

    public ChatItem(String text, boolean autoWrap) {
        super();
        this.autoWrap = autoWrap;
        this.setText(text);
    }

    public void setText(String text) {
        this.title = text;
        // A null text shows as an empty string, while title keeps the null.
        this.text = text == null ? "" : MessageFormatter.get(text);
        this.invalidate();
        this.repaint();
    }

    public void invalidate() {
        this.lines = null;
        super.invalidate();
    }

    public String getText() {
        return this.text;
    }

    /** The text broken into lines that fit the width: at line breaks, then between words. */
    public static Vector wrap(String text, Font2 font, int width, boolean autoWrap) {
        Vector lines = new Vector();
        int start = 0;
        // The test uses <= so that a trailing newline yields a final empty line: "a\n" gives "a"
        // and "". An empty text gives one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String paragraph = text.substring(start, end);
            // A width of 0 or less turns wrapping off; preferredContentWidth relies on this by
            // passing 0.
            while (autoWrap && width > 0 && font.getStringWidth(paragraph) > width) {
                int cut = paragraph.length();
                // The cut shrinks until the prefix fits but never below one character, so a
                // character wider than the width still forms its own line and the loop ends.
                while (cut > 1 && font.getStringWidth(paragraph.substring(0, cut)) > width) {
                    cut--;
                }
                // If only the first eight characters of "hello world" fit, the space at index 5
                // becomes the cut: "hello" is a line, and "world" continues without the space.
                int space = paragraph.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(space > 0 ? cut + 1 : cut);
            }
            lines.addElement(paragraph);
            start = end + 1;
        }
        return lines;
    }

    private Vector getLines(int width) {
        // The cache is reused only for the same width; invalidate clears it when the text or
        // layout changes.
        if (this.lines == null || this.linesWidth != width) {
            this.lines = wrap(this.text, this.getFont(), width, this.autoWrap);
            this.linesWidth = width;
        }
        return this.lines;
    }

    protected int preferredContentWidth() {
        int widest = 0;
        Vector all = wrap(this.text, this.getFont(), 0, false);
        for (int i = 0; i < all.size(); i++) {
            widest = Math.max(widest, this.getFont().getStringWidth((String) all.elementAt(i)));
        }
        return widest;
    }

    protected int preferredContentHeight(int width) {
        // Asking for the height also fills the line cache for that width.
        return this.getLines(width).size() * this.getFont().getHeight();
    }

    protected void paintContent(Graphics g) {
        Font2 font = this.getFont();
        Vector lines = this.getLines(this.contentWidth());
        int lineHeight = font.getHeight();
        int top = this.contentY();
        // When the box is shorter than the lines, free is negative.
        int free = this.contentHeight() - lines.size() * lineHeight;
        if ((this.align & Graphics.VCENTER) != 0) {
            top += free / 2;
        }
        else if ((this.align & Graphics.BOTTOM) != 0) {
            top += free;
        }
        // A disabled item is always grey. Otherwise a textColor of -1 means the font's own color.
        int color = !this.enabled ? 0x808080 : this.textColor != -1 ? this.textColor : font.color;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int left = this.contentX();
            int spare = this.contentWidth() - font.getStringWidth(line);
            if ((this.align & Graphics.HCENTER) != 0) {
                left += spare / 2;
            }
            else if ((this.align & Graphics.RIGHT) != 0) {
                left += spare;
            }
            font.drawString(g, left, top + i * lineHeight, 0, line, color);
        }
    }
}
