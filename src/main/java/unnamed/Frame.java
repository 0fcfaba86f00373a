package unnamed;

/**
 * One message on the connection: the payload and the id of the handler it belongs to.
 */
public final class Frame
{
    public final int handlerId;
    public final byte[] payload;

    public Frame(final int handlerId, final byte[] payload) {
        this.handlerId = handlerId;
        this.payload = payload;
    }
}
