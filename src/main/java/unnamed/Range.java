package unnamed;

/**
 * A range taken from fields 3 to 5; fields 1 and 2 are read and discarded.
 */
public final class Range {

    public Integer start;
    public Boolean inclusive;
    public Integer end;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                new Integer(reader.readInt32());
            } else if (field == 2) {
                new Integer(reader.readInt32());
            } else if (field == 3) {
                this.start = new Integer(reader.readInt32());
            } else if (field == 4) {
                this.inclusive = new Boolean(reader.readBool());
            } else if (field == 5) {
                this.end = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }

}
