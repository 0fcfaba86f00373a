package unnamed;

/**
 * The codec of one service: it sends a message id and body under the service's handler id and
 * takes in the replies and events that arrive for it. A payload is {1: message id, 2: body}.
 * The authorization reply (102) goes to the service; the rest to decode, which each service's
 * codec gives its meaning.
 */
public class ServiceConnection implements ActionListener
{
    /** Authorize this service: {1: service id}; the reply is {1: Status}. */
    static final int AUTHORIZE = 101;

    protected final Object owner;
    /** The frames of the connection, while the codec is registered. */
    Dispatcher dispatcher;

    /** The codec of the owner's service on the registry's connection. */
    public ServiceConnection(Object registry, Object owner) {
        this.owner = owner;
    }

    public void send(int messageId, byte[] body) {
        Dispatcher frames = this.dispatcher;
        if (frames == null) {
            throw new IllegalStateException("Not connected");
        }
        RequestBuilder payload = RequestBuilder.create();
        payload.writeInt(1, messageId);
        payload.writeMessage(2, body);
        frames.send(this, payload.toByteArray());
    }

    /** Decodes one payload addressed to this service. */
    void receive(byte[] payload) throws ProtocolException {
        int messageId = 0;
        byte[] body = new byte[0];
        MessageReader reader = MessageReader.wrap(payload);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                messageId = reader.readInt32();
            }
            else if (tag >>> 3 == 2) {
                body = reader.readBytes();
            }
            else {
                reader.skipField(tag);
            }
        }
        if (messageId == AUTHORIZE + 1 && this.owner instanceof ActionListener) {
            ((ActionListener) this.owner).onAuthorization(status(body, 1));
        }
        else {
            this.decode(messageId, body);
        }
    }

    /** Turns a reply or event of the service into the call the service expects. */
    protected void decode(int messageId, byte[] body) throws ProtocolException {
        Logger.info("no handler for message " + messageId + " of " + this.owner);
    }

    /** The Status in the field of the body, or an empty one. */
    static Status status(byte[] body, int field) throws ProtocolException {
        Status status = new Status();
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == field) {
                status.mergeFrom(reader.readBytes());
            }
            else {
                reader.skipField(tag);
            }
        }
        return status;
    }
}
