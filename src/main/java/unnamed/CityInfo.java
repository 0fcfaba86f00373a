package unnamed;

/**
 * A city the user can choose for the profile: its code and name.
 */
public final class CityInfo {

    public String code;
    public String name;

    public CityInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public CityInfo() {
    }

    /** Fields: 1 code, 2 name. */
    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.code = reader.readString();
            } else if (field == 2) {
                this.name = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
