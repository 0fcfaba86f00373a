package unnamed;

/**
 * A VIP level that can be bought: its name and type.
 */
public final class VipStatus {

    public String name;
    public int type;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.name = reader.readString();
            } else if (field == 2) {
                this.type = reader.readInt32();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
