package unnamed;

/**
 * A time zone the user can choose for the profile: its id and the name to show.
 */
public final class TimezoneInfo {

    public String zoneId;
    public String name;

    /** Fields: 1 id, 2 name. */
    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.zoneId = reader.readString();
            } else if (field == 2) {
                this.name = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
