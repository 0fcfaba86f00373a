/*
 * Converts a record of name, value, flag and description to and from a tagged message with fields
 * 1 to 4. toBytes writes only the fields that are not null, so a null field is absent on the wire.
 * mergeFrom reads tags until one is 0 and fills in each field it meets, leaving fields absent from
 * the input as they were.
 */
package unnamed;

public final class Attribute {

    public String name;
    public String value;
    public Boolean flag;
    public String description;

    public Attribute(
            String name,
            String value,
            Boolean flag,
            String description) {

        this.name = name;
        this.value = value;
        this.flag = flag;
        this.description = description;
    }

    public Attribute() {
    }

    public final byte[] toBytes() {

        RequestBuilder writer = RequestBuilder.create();

        if (this.name != null) {
            writer.writeString(1, this.name);
        }

        if (this.value != null) {
            writer.writeString(2, this.value);
        }

        if (this.flag != null) {
            writer.writeBool(3, this.flag);
        }

        if (this.description != null) {
            writer.writeString(4, this.description);
        }

        return writer.toByteArray();
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            // The field number is the tag with its low three bits dropped: tag 10 gives field 1
            // and tag 24 gives field 3.
            int field = tag >>> 3;

            if (field == 1) {
                this.name = reader.readString();
            } else if (field == 2) {
                this.value = reader.readString();
            } else if (field == 3) {
                this.flag = new Boolean(reader.readBool());
            } else if (field == 4) {
                this.description = reader.readString();
            } else {
                // An unknown field number is passed to skipField with its full tag, so decoding
                // goes on past it instead of failing.
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }

}
