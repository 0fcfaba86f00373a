package unnamed;

/**
 * The callbacks the program hands around as one type. Each method is a no-op by default, so an
 * implementor keeps only the ones of its own role.
 */
public interface ActionListener
{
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
