/*
 * Decodes a list of Summary records from repeated field 1, keeping wire order. Each call replaces
 * items with a new array, which is empty when no field 1 occurs.
 */
package unnamed;

import java.util.Vector;

public final class Index {

    public Summary[] items;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {

                Summary item = new Summary();
                item.mergeFrom(reader.readBytes());
                items.addElement(item);

            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        Summary[] result = new Summary[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (Summary) items.elementAt(i);
        }

        this.items = result;
    }
}
