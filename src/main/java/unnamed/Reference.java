package unnamed;

/**
 * Optional reference fields; null marks absence, and the writer in PageRecord omits null fields.
 */
public final class Reference {

    public Integer kind;
    public Long timestamp;
    public String label;
    public Boolean flag;

    /**
     * Only the label is set; kind, timestamp and flag start as null so they are not serialized.
     */
    public Reference(
            String label) {

        this.kind = null;
        this.timestamp = null;
        this.label = label;
        this.flag = null;
    }

    public Reference() {
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.kind = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.timestamp = new Long(reader.readInt64());
            } else if (field == 3) {
                this.label = reader.readString();
            } else if (field == 4) {
                this.flag = new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
