/*
 * Decodes a message into one timestamp, taken from field 2 as a 64-bit integer. Field 1 is read as
 * a string and dropped so the reader moves past it, and any other field is skipped.
 */
package unnamed;

public final class Counter {

    public Long timestamp;

    public Counter(
            Long timestamp) {

        this.timestamp = timestamp;
    }

    public Counter() {
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                reader.readString();
            } else if (field == 2) {
                this.timestamp = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }

}
