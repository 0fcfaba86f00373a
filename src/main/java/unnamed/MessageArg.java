/*
 * Reads the argument's text from field 1 of its message and skips every other field; a repeated
 * field 1 leaves the last text, and a missing one leaves value unchanged.
 */
package unnamed;

/**
 * One argument of a Message2, filled into its text.
 */
public final class MessageArg {

    public String value;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.value = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
