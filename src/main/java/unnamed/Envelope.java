/*
 * Fills the envelope from a tagged message. Field 1 is decoded into a fresh ItemRecord, field 2
 * becomes the seat id, field 3 is kept as raw bytes and field 5 becomes the clock value. Fields 4,
 * 6 and 7 are read as 64-bit values and dropped so the reader stays in step.
 */
package unnamed;

/**
 * Envelope around a header item, a seat id, raw data and the time left on its clock (field 5).
 */
public final class Envelope {

    public ItemRecord header;
    public Integer seatId;
    public byte[] data;
    public Long timeLeft;

    public final void mergeFrom(byte[] bytes)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(bytes);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                // Each field 1 replaces the header with a new object, so a repeated field 1 keeps
                // only the last record and does not merge the two.
                this.header = new ItemRecord();
                this.header.mergeFrom(reader.readBytes());
            } else if (field == 2) {
                this.seatId = new Integer(reader.readInt32());
            } else if (field == 3) {
                this.data = reader.readBytes();
            } else if (field == 4) {
                new Long(reader.readInt64());
            } else if (field == 5) {
                this.timeLeft = new Long(reader.readInt64());
            } else if (field == 6) {
                new Long(reader.readInt64());
            } else if (field == 7) {
                new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
