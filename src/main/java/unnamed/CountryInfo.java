package unnamed;

/**
 * A country the user can choose: its name, code, telephone prefix and id.
 */
public final class CountryInfo {

    public String name;
    public String code;
    public String phone;
    public Integer id;

    public CountryInfo(String name, String code, String phone, Integer id) {
        this.name = name;
        this.code = code;
        this.phone = phone;
        this.id = id;
    }

    public CountryInfo() {
    }

    /** Whether both are the same country (by code), or both none. */
    public static boolean isSame(CountryInfo a, CountryInfo b) {
        return a == null ? b == null : b != null && a.code != null && a.code.equalsIgnoreCase(b.code);
    }

    /** Fields: 1 code, 2 name, 3 phone prefix, 4 id. */
    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.code = reader.readString();
            } else if (field == 2) {
                this.name = reader.readString();
            } else if (field == 3) {
                this.phone = reader.readString();
            } else if (field == 4) {
                this.id = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
        }
    }
}
