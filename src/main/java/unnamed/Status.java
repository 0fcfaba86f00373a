/*
 * Decodes a status code from field 1 and a message from field 2. The code is a primitive and stays
 * 0 when field 1 is absent, and the message stays null.
 */
package unnamed;

public final class Status {

    public int code;
    public String message;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.code = reader.readInt32();
            } else if (field == 2) {
                this.message = reader.readString();
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
