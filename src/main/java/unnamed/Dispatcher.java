package unnamed;

import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Maps listeners to integer handler ids and frames payloads with their id before writing.
 */
public final class Dispatcher {

    private ByteSink writer;

    public Hashtable idByKey;
    public Hashtable entryById;

    public final void remove(
            BoardListener target) {

        Integer id =
                (Integer) this.idByKey.get(
                        target);

        // Removing an unknown listener does nothing; both maps are cleared only when an id was
        // found.
        if (id != null) {

            this.entryById.remove(id);

            this.idByKey.remove(
                    target);
        }
    }

    public final void send(
            BoardListener target,
            byte[] payload) {

        Integer id =
                (Integer) this.idByKey.get(target);

        // Sending to an unregistered listener throws instead of being dropped silently.
        if (id != null) {

            Frame frame =
                    new Frame(
                            id.intValue(),
                            payload);

            ByteSink writer = this.writer;

            // frame is serialized as handler id followed by the raw payload
            ProtoWriter w = ProtoWriter.create();
            w.writeInt32(1, frame.handlerId);
            w.writeBytes(2, frame.payload);

            writer.write(
                    w.toByteArray());
        } else {

            throw new NoSuchElementException(
                    "Message handler not registered");
        }
    }

    public Dispatcher(
            ByteSink writer) {

        this.writer = writer;

        this.idByKey = new Hashtable();
        this.entryById = new Hashtable();
    }
}
