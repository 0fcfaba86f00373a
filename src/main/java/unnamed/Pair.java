/*
 * Decodes two nested Range records from fields 1 and 2, each into a new object that replaces the
 * earlier one. The boolean in field 3 is read and dropped, and other fields are skipped.
 */
package unnamed;

public final class Pair {

    private Range first;
    private Range second;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.first = new Range();
                this.first.mergeFrom(reader.readBytes());
            } else if (field == 2) {
                this.second = new Range();
                this.second.mergeFrom(reader.readBytes());
            } else if (field == 3) {
                new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
