package unnamed;

/**
 * A user's profile as the profile service (16) sends and takes it. Absent values are null (and
 * gender 0, none). Fields: 1 real name, 2 gender (the index in UserProperties.genderKeys),
 * 3 birthday (ms since 1970), 4 country code, 5 country name, 6 city code, 7 city name,
 * 8 time zone id, 9 time zone name, 10 interests, 11 about me. The names (5, 7, 9) come from the
 * server; a save sends only the codes.
 */
public final class ProfileData {

    public String name;
    public int genderId;
    public Long birthday;
    public String countryCode;
    public String countryName;
    public String cityCode;
    public String cityName;
    public String timezoneId;
    public String timezoneName;
    public String interests;
    public String aboutMe;
    /** The text of the server's answer when the request failed. */
    public String message;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader = MessageReader.wrap(data);

        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    this.name = reader.readString();
                    break;
                case 2:
                    this.genderId = reader.readInt32();
                    break;
                case 3:
                    this.birthday = new Long(reader.readInt64());
                    break;
                case 4:
                    this.countryCode = reader.readString();
                    break;
                case 5:
                    this.countryName = reader.readString();
                    break;
                case 6:
                    this.cityCode = reader.readString();
                    break;
                case 7:
                    this.cityName = reader.readString();
                    break;
                case 8:
                    this.timezoneId = reader.readString();
                    break;
                case 9:
                    this.timezoneName = reader.readString();
                    break;
                case 10:
                    this.interests = reader.readString();
                    break;
                case 11:
                    this.aboutMe = reader.readString();
                    break;
                default:
                    reader.skipField(tag);
            }
        }
    }

    /** The values to save: the codes and the texts, each only when set. */
    public final byte[] toByteArray() {
        RequestBuilder out = RequestBuilder.create();
        writeString(out, 1, this.name);
        out.writeInt(2, this.genderId);
        if (this.birthday != null) {
            out.writeLong(3, this.birthday.longValue());
        }
        writeString(out, 4, this.countryCode);
        writeString(out, 6, this.cityCode);
        writeString(out, 8, this.timezoneId);
        writeString(out, 10, this.interests);
        writeString(out, 11, this.aboutMe);
        return out.toByteArray();
    }

    private static void writeString(RequestBuilder out, int field, String value) {
        if (value != null) {
            out.writeString(field, value);
        }
    }
}
