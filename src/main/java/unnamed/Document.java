package unnamed;

import java.util.Vector;

/**
 * Top-level document with scalar attributes, a group of page metadata and repeated sections in
 * field 8.
 */
public final class Document {

    public Integer version;
    public String namespace;
    public String revision;
    public Group meta;
    public Integer width;
    public Integer height;
    public Boolean visible;
    public Section[] sections;
    public Long created;
    public Integer offsetX;
    public Integer offsetY;
    public String caption;
    public Boolean locked;
    public Long modified;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // Only sections repeat here; every other field keeps the last value seen.
        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.version = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.namespace = reader.readString();
            } else if (field == 3) {
                this.revision = reader.readString();
            } else if (field == 4) {
                this.meta = new Group();
                this.meta.mergeFrom(reader.readBytes());
            } else if (field == 5) {
                this.width = new Integer(reader.readInt32());
            } else if (field == 6) {
                this.height = new Integer(reader.readInt32());
            } else if (field == 7) {
                this.visible = new Boolean(reader.readBool());
            } else if (field == 8) {

                Section item = new Section();
                item.mergeFrom(reader.readBytes());
                items.addElement(item);

            } else if (field == 9) {
                new Boolean(reader.readBool());
            } else if (field == 10) {
                this.created = new Long(reader.readInt64());
            } else if (field == 11) {
                this.offsetX = new Integer(reader.readInt32());
            } else if (field == 12) {
                this.offsetY = new Integer(reader.readInt32());
            } else if (field == 13) {
                new Integer(reader.readInt32());
            } else if (field == 14) {
                this.caption = reader.readString();
            } else if (field == 15) {
                this.locked = new Boolean(reader.readBool());
            } else if (field == 16) {
                // Created and modified are both 64-bit values from fields 10 and 16.
                this.modified = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        Section[] result = new Section[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (Section) items.elementAt(i);
        }

        // Sections are always replaced by a fresh array, empty when field 8 never appeared.
        this.sections = result;
    }
}
