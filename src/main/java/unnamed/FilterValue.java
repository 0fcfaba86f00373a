package unnamed;

/**
 * Optional reference fields; null marks absence, and the writer in SeatInfo omits null fields.
 */
public final class FilterValue {

    public Integer number;
    public Long longValue;
    public String text;
    public Boolean flag;

    /**
     * Only the text is set; number, longValue and flag start as null so they are not serialized.
     */
    public FilterValue(
            String text) {

        this.number = null;
        this.longValue = null;
        this.text = text;
        this.flag = null;
    }

    public FilterValue() {
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.number = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.longValue = new Long(reader.readInt64());
            } else if (field == 3) {
                this.text = reader.readString();
            } else if (field == 4) {
                this.flag = new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
