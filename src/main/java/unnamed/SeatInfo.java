package unnamed;

/**
 * A named, typed parameter (a table property, a filter, a setting); name, value and order are
 * required on the wire, prefix and suffix are optional.
 */
public final class SeatInfo {

    public String name;
    public FilterValue value;
    public int order;
    public String prefix;
    public String suffix;

    public SeatInfo(
            String name,
            FilterValue value,
            int order) {

        this.name = name;
        this.value = value;
        this.order = order;
        this.prefix = null;
        this.suffix = null;
    }

    public SeatInfo() {
    }

    /**
     * Name and order are always written; value is read without a check, so a null value fails
     * here.
     */
    public final byte[] toBytes() {

        RequestBuilder w = RequestBuilder.create();

        w.writeString(1, this.name);

        // the value reference is serialized inline as a nested message
        RequestBuilder nested = RequestBuilder.create();

        // Each nested field is written only when set, so an all-null reference becomes an empty
        // nested message.
        if (this.value.number != null) {
            nested.writeInt(1, this.value.number);
        }

        if (this.value.longValue != null) {
            nested.writeLong(2, this.value.longValue.longValue());
        }

        if (this.value.text != null) {
            nested.writeString(3, this.value.text);
        }

        if (this.value.flag != null) {
            nested.writeBool(4, this.value.flag);
        }

        w.writeMessage(2, nested.toByteArray());

        // Order is written even when zero, unlike the optional string fields below.
        w.writeInt(3, this.order);

        if (this.prefix != null) {
            w.writeString(4, this.prefix);
        }

        if (this.suffix != null) {
            w.writeString(5, this.suffix);
        }

        return w.toByteArray();
    }

    /**
     * Fields absent from the input keep their current values, except that a present value field
     * replaces the whole reference.
     */
    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        boolean hasName = false;
        boolean hasValue = false;
        boolean hasOrder = false;

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.name = reader.readString();
                hasName = true;
            } else if (field == 2) {
                this.value = new FilterValue();
                this.value.mergeFrom(reader.readBytes());
                hasValue = true;
            } else if (field == 3) {
                this.order = reader.readInt32();
                hasOrder = true;
            } else if (field == 4) {
                this.prefix = reader.readString();
            } else if (field == 5) {
                this.suffix = reader.readString();
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        // rejected when any of the required fields is missing
        if (!hasName ||
                !hasValue ||
                !hasOrder) {

            throw ProtocolException.invalidMessage();
        }
    }

}
