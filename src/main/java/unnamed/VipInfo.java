package unnamed;

/**
 * When the user's VIP level of this name expires, null when it is not held.
 */
public final class VipInfo {

    public String name;
    public Long expireTime;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.name = reader.readString();
            } else if (field == 2) {
                this.expireTime = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
        }
    }
}
