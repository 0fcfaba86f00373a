/*
 * Routes framed messages between registered connections and a byte sink by integer handler id. put
 * links an id and a connection in both hashtables and sets the connection's back reference. send
 * wraps a payload with the sender's id and writes it to the sink. receive decodes a frame and
 * hands its payload to the connection under that id, and remove undoes put. The two tables stay in
 * step because put and remove always change both.
 */
package unnamed;

import java.util.Hashtable;
import java.util.NoSuchElementException;

public final class Dispatcher {

    private ByteSink writer;

    public Hashtable idByKey;
    public Hashtable entryById;

    public final void remove(
            ServiceConnection target) {

        Integer id =
                (Integer) this.idByKey.get(
                        target);

        // An unregistered target is ignored and its dispatcher field is left as it was.
        if (id != null) {

            target.dispatcher = null;

            this.entryById.remove(id);

            this.idByKey.remove(
                    target);
        }
    }

    public final void send(
            ServiceConnection target,
            byte[] payload) {

        Integer id =
                (Integer) this.idByKey.get(target);

        if (id != null) {

            Frame frame =
                    new Frame(
                            id.intValue(),
                            payload);

            // frame is serialized as handler id followed by the raw payload
            RequestBuilder framed = RequestBuilder.create();
            framed.writeInt(1, frame.handlerId);
            framed.writeMessage(2, frame.payload);

            writer.write(
                    framed.toByteArray());
        } else {

            // Sending for a connection that was never put, or has already been removed, fails at
            // once and writes nothing.
            throw new NoSuchElementException(
                    "Message handler not registered");
        }
    }

    public final void put(
            int id,
            ServiceConnection target) {

        // The back reference lets the connection reach this dispatcher; remove sets it to null
        // again.
        target.dispatcher = this;
        this.idByKey.put(target, new Integer(id));
        this.entryById.put(new Integer(id), target);
    }

    /**
     * Hands the payload of an incoming frame to the listener registered under its handler id; a
     * frame for an id nobody registered is dropped.
     */
    public final void receive(
            byte[] data) throws ProtocolException {

        // These defaults stand when a field is missing: a frame without field 1 goes to whatever
        // is registered under id 0, and one without field 2 delivers an empty payload.
        int handlerId = 0;
        byte[] payload = new byte[0];
        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                handlerId = reader.readInt32();
            } else if (tag >>> 3 == 2) {
                payload = reader.readBytes();
            } else {
                reader.skipField(tag);
            }
        }

        Frame frame = new Frame(handlerId, payload);
        ServiceConnection target = (ServiceConnection) this.entryById.get(new Integer(frame.handlerId));

        if (target != null) {
            target.receive(frame.payload);
        }
    }

    public Dispatcher(
            ByteSink writer) {

        this.writer = writer;

        this.idByKey = new Hashtable();
        this.entryById = new Hashtable();
    }
}
