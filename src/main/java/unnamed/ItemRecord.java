/*
 * Fills a record from a tagged message: fields 1 to 4 and 6 to 7 set name, description, sequence,
 * active, level and tag. The boolean in field 5 is read and dropped. Boxed fields stay null when
 * absent; level is a primitive, so it stays 0 unless field 6 arrives.
 */
package unnamed;

public final class ItemRecord {

    public String name;
    public String description;
    public Integer sequence;
    public Boolean active;
    public int level;
    public String tag;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.name = reader.readString();
            } else if (field == 2) {
                this.description = reader.readString();
            } else if (field == 3) {
                this.sequence = new Integer(reader.readInt32());
            } else if (field == 4) {
                this.active = new Boolean(reader.readBool());
            } else if (field == 5) {
                new Boolean(reader.readBool());
            } else if (field == 6) {
                // Field 6 uses the unsigned reader, unlike field 3, which uses the signed
                // readInt32.
                this.level = reader.readUInt32();
            } else if (field == 7) {
                this.tag = reader.readString();
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }
}
