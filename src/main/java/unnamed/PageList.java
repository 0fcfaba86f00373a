package unnamed;

import java.util.Vector;

/**
 * A repeated list of page records under field 1.
 */
public final class PageList {

    public PageRecord[] pages;

    public PageList(PageRecord[] pages) {
        this.pages = pages;
    }

    public PageList() {
    }

    public final byte[] toBytes() {

        RequestBuilder w = RequestBuilder.create();

        // A null array writes nothing and reads back as an empty array, not as null.
        if (this.pages != null) {
            int count = this.pages.length;
            for (int i = 0; i < count; i++) {
                w.writeMessage(1, this.pages[i].toBytes());
            }
        }

        return w.toByteArray();
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // Records are collected in wire order, then copied into an exactly sized array.
        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {

                PageRecord item = new PageRecord();
                item.mergeFrom(reader.readBytes());
                items.addElement(item);

            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        PageRecord[] result = new PageRecord[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (PageRecord) items.elementAt(i);
        }

        // The decoded list replaces any earlier pages instead of appending to them.
        this.pages = result;
    }
}
