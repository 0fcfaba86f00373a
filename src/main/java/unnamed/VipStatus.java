package unnamed;

/**
 * A VIP level: its name, its type (for the levels for sale) and when it expires (for the levels
 * held, null when it is not held).
 */
public final class VipStatus {

    public String name;
    public int type;
    public Long expireTime;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.name = reader.readString();
            } else if (field == 2) {
                this.type = reader.readInt32();
            } else if (field == 3) {
                this.expireTime = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
        }
    }
}
