/*
 * Stores one chat message as sender, text and time in milliseconds, none of which can change after
 * construction. Elsewhere an empty or null sender marks a system line. toString gives
 * "[time]sender:text".
 */
package unnamed;

/**
 * Single timestamped message entry stored in a chat log.
 */
public final class LogEntry {

    /**
     * Counts the entries constructed across the whole class. The count is never decreased.
     */
    private static int entryCount = 0;

    private final String sender;

    private final String text;

    private final long time;

    public LogEntry(final String sender, final String text, final long time) {
        super();
        this.sender = sender;
        this.text = text;
        this.time = time;
        entryCount += 1;
    }

    public final String getSender() {
        return sender;
    }

    public final String getText() {
        return text;
    }

    public final long getTime() {
        return time;
    }

    /**
     * Unlike ChatTab.formatMessage, this always includes the time and puts no spaces in. A null
     * sender prints as "null".
     */
    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append('[');
        sb.append(TimeFormat.format(time));
        sb.append(']');
        sb.append(sender);
        sb.append(':');
        sb.append(text);
        return sb.toString();
    }
}
