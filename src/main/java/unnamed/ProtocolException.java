/*
 * Extends IOException, so any catch of IOException also catches these decode failures. Each static
 * factory returns a new instance with a fixed message for one kind of failure.
 */
package unnamed;

import java.io.IOException;

/**
 * A message that can't be decoded: truncated, malformed or missing a required field.
 */
public final class ProtocolException extends IOException
{
    public ProtocolException(final String message) {
        super(message);
    }

    public static ProtocolException invalidMessage() {
        return new ProtocolException("Message was missing required fields.");
    }

    /**
     * The factories only build the exception; the caller must throw what they return.
     */
    public static ProtocolException negativeSize() {
        return new ProtocolException("Message contained a field with a negative size.");
    }

    public static ProtocolException truncatedMessage() {
        return new ProtocolException("Message ended in the middle of a field.");
    }

    public static ProtocolException malformedVarint() {
        return new ProtocolException("Message contained a malformed varint.");
    }
}
