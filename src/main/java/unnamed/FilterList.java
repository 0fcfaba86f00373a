package unnamed;

import java.util.Vector;

/**
 * A list of named parameters (field 1): the saved filters and settings, and a group of parameter
 * definitions in a ParameterSnapshot.
 */
public final class FilterList {

    public SeatInfo[] items;

    public FilterList(SeatInfo[] items) {
        this.items = items;
    }

    public FilterList() {
    }

    public final byte[] serialize() {

        RequestBuilder w = RequestBuilder.create();

        // A null array writes nothing and reads back as an empty array, not as null.
        if (this.items != null) {
            int count = this.items.length;
            for (int i = 0; i < count; i++) {
                w.writeMessage(1, this.items[i].toBytes());
            }
        }

        return w.toByteArray();
    }

    public final void load(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // Records are collected in wire order, then copied into an exactly sized array.
        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {

                SeatInfo item = new SeatInfo();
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

        // The decoded list replaces any earlier items instead of appending to them.
        this.items = result;
    }
}
