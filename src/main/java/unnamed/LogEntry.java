package unnamed;

/**
 * Single timestamped message entry stored in a chat log.
 */
public final class LogEntry {

    /**
     * Counts every entry constructed in this process and is never decremented.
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
     * Renders "[time]sender:text" with no spaces. For example, sender "bob" and text "hi" give
     * "[<time>]bob:hi".
     */
    public final String toString() {
        final StringBuffer sb;
        final StringBuffer sb2 = sb = new StringBuffer();
        sb.append('[');
        sb2.append(TimeFormat.format(time));
        sb2.append(']');
        sb2.append(sender);
        sb2.append(':');
        sb2.append(text);
        return sb2.toString();
    }
}
