package unnamed;

/**
 * A message about a player, as a text key; its arguments come beside it as MessageArgs.
 */
public final class Message2 {

    public String key;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.key = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
