package unnamed;

import java.util.Vector;

/**
 * Layout with two repeated integer lists: field 3 goes to columnWidths and field 5 to rowHeights.
 */
public final class LayoutRecord {

    public Integer columns;
    public Integer rowCount;
    public int[] columnWidths;
    public Integer spacing;
    public int[] rowHeights;
    public Integer marginTop;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // values1 gathers field 3 entries and values2 field 5 entries, each in wire order.
        Vector values1 = new Vector();
        Vector values2 = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.columns = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.rowCount = new Integer(reader.readInt32());
            } else if (field == 3) {
                // Each field 3 occurrence appends one value; for example tags 3,3,3 with 10,20,30
                // give columnWidths {10,20,30}.
                values1.addElement(new Integer(reader.readInt32()));
            } else if (field == 4) {
                this.spacing = new Integer(reader.readInt32());
            } else if (field == 5) {
                values2.addElement(new Integer(reader.readInt32()));
            } else if (field == 6) {
                this.marginTop = new Integer(reader.readInt32());
            } else if (field == 7) {
                new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        {
            int[] result = new int[values1.size()];

            for (int i = 0; i < values1.size(); i++) {
                result[i] = ((Integer) values1.elementAt(i)).intValue();
            }

            this.columnWidths = result;
        }

        {
            int[] result = new int[values2.size()];

            for (int i = 0; i < values2.size(); i++) {
                result[i] = ((Integer) values2.elementAt(i)).intValue();
            }

            this.rowHeights = result;
        }
    }
}
