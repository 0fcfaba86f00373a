package unnamed;

/**
 * Envelope around a header item, an id, raw data and a stamp taken from field 5.
 */
public final class Envelope {

    public ItemRecord header;
    public Integer id;
    public byte[] data;
    public Long stamp;

    public final void mergeFrom(byte[] d)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(d);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.header = new ItemRecord();
                this.header.mergeFrom(reader.readBytes());
            } else if (field == 2) {
                this.id = new Integer(reader.readInt32());
            } else if (field == 3) {
                this.data = reader.readBytes();
            } else if (field == 4) {
                new Long(reader.readInt64());
            } else if (field == 5) {
                this.stamp = new Long(reader.readInt64());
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
