package unnamed;

/**
 * The callbacks the program hands around as one type. Each method is a no-op by default, so an
 * implementor keeps only the ones of its own role.
 */
public interface ActionListener
{
    /**
     * A UI event: code 1 an item was activated (target), 2 a dialog closed (target is the
     * dialog), 7 the left soft key, 8 back, 9 a check box toggled, 11 the focus or choice moved,
     * 13 a text changed.
     */
    default void onEvent(int code, Item2 source, Item2 target) {
    }

    /** A countdown reached zero. */
    default void onTimeout() {
    }

    /** A whole message arrived on the transport. */
    default void onMessage(byte[] message) {
    }

    /** The transport failed to read or write. */
    default void onError(Exception error) {
    }

    /** The transport read nothing for longer than its read timeout. */
    default void onDead(StreamTransport transport) {
    }
}
