/*
 * Reads a ticket message: field 1 becomes ticketId and other fields are skipped.
 */
package unnamed;

/**
 * A tournament ticket someone sent the user.
 */
public final class Ticket {

    public Long ticketId;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // tag >>> 3 drops the three wire-type bits, leaving the field number.
            if (tag >>> 3 == 1) {
                this.ticketId = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
        }
    }
}
