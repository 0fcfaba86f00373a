package unnamed;

import java.util.Vector;

/**
 * A repeated list of index items under field 1; an input with no items yields an empty array.
 */
public final class Index {

    public IndexItem[] items;

    public final void mergeFrom(byte[] data)
            throws ProtoException {

        ProtoReader reader =
                ProtoReader.fromBytes(data);

        int tag = reader.readTag();

        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {

                IndexItem item = new IndexItem();
                item.mergeFrom(reader.readMessage());
                items.addElement(item);

            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        IndexItem[] result = new IndexItem[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (IndexItem) items.elementAt(i);
        }

        this.items = result;
    }
}
