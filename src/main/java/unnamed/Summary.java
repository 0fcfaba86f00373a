/*
 * Decodes a title from field 1 and a count from field 2; either keeps its old value when its field
 * is absent. Index decodes each of its entries with this method.
 */
package unnamed;

public final class Summary {

    public String title;
    public Integer count;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.title = reader.readString();
            } else if (field == 2) {
                this.count = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
