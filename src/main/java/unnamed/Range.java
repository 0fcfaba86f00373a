package unnamed;

/**
 * A player of a saved game: colour (field 3, 0 white), a flag (4) and the draw offers made (5);
 * fields 1 and 2 are read and discarded.
 */
public final class Range {

    public Integer color;
    public Boolean flag;
    public Integer drawOffers;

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
                this.color = new Integer(reader.readInt32());
            } else if (field == 4) {
                this.flag = new Boolean(reader.readBool());
            } else if (field == 5) {
                this.drawOffers = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }

}
