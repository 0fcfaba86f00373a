/*
 * Scans the message for whichever comes first, the next link tag or the next bare address, adds
 * the text before it as a ChatItem and the link as a LinkItem, and then resumes after the link.
 */
package unnamed;

import java.util.Vector;

/**
 * Cuts a chat message into the items that show it: its text, and a LinkItem for each link in
 * it, written <a href="url">title</a> or <a href="url"/> (as ChatTab sends them) or as a bare
 * http:// address.
 */
public final class TextWrapper
{
    private TextWrapper() {
    }

    public static Vector wrap(String text) {
        Vector items = new Vector();
        int start = 0;
        while (start < text.length()) {
            int tag = text.indexOf("<a href=\"", start);
            int bare = text.indexOf(Keys.HTTP_PREFIX, start);
            // Picks whichever match comes first, or -1 when neither appears.
            int link = tag < 0 || bare >= 0 && bare < tag ? bare : tag;
            if (link < 0) {
                break;
            }
            if (link > start) {
                items.addElement(new ChatItem(text.substring(start, link)));
            }
            int end;
            if (link == bare) {
                // A bare address runs to the next space, and that space is left for the text that
                // follows.
                end = text.indexOf(' ', link);
                end = end < 0 ? text.length() : end;
                items.addElement(new LinkItem(text.substring(link, end), null));
            }
            else {
                // 9 skips <a href=", so the url runs from there to the next quote.
                int quote = text.indexOf('"', link + 9);
                int close = quote < 0 ? -1 : text.indexOf('>', quote);
                if (close < 0) {
                    break;
                }
                String url = text.substring(link + 9, quote);
                int titleEnd = text.indexOf("</a>", close);
                // A slash before > or no later </a> gives a link without a title; otherwise the
                // title runs to </a>, whose 4 characters are then skipped.
                if (text.charAt(close - 1) == '/' || titleEnd < 0) {
                    items.addElement(new LinkItem(url, null));
                    end = close + 1;
                }
                else {
                    items.addElement(new LinkItem(url, text.substring(close + 1, titleEnd)));
                    end = titleEnd + 4;
                }
            }
            start = end;
        }
        // Trailing text, or the whole message when no link was found, becomes a last ChatItem, so
        // empty text gives one empty item.
        if (start < text.length() || items.isEmpty()) {
            items.addElement(new ChatItem(text.substring(Math.min(start, text.length()))));
        }
        return items;
    }
}
