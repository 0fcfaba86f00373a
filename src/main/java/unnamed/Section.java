/*
 * Fields 1 to 3 set the id, a nested ItemRecord and the enabled flag, and fields 4 and 5 are
 * booleans read and dropped. Each field 6 is decoded into a new SeatInfo and appended. After the
 * loop, entries becomes those records in wire order, or an empty array when there were none.
 */
package unnamed;

import java.util.Vector;

/**
 * A section carries an id, a user item, an enabled flag and its page entries (field 6).
 */
public final class Section {

    public Integer id;
    public ItemRecord user;
    public Boolean enabled;
    public SeatInfo[] entries;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.id = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.user = new ItemRecord();
                this.user.mergeFrom(reader.readBytes());
            } else if (field == 3) {
                this.enabled = new Boolean(reader.readBool());
            } else if (field == 4) {
                new Boolean(reader.readBool());
            } else if (field == 5) {
                new Boolean(reader.readBool());
            } else if (field == 6) {

                SeatInfo item = new SeatInfo();
                // A SeatInfo missing its name, value or order throws here, which ends the Section
                // decode before entries is assigned.
                item.mergeFrom(reader.readBytes());
                items.addElement(item);

            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        SeatInfo[] result = new SeatInfo[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (SeatInfo) items.elementAt(i);
        }

        this.entries = result;
    }
}
