package unnamed;

import java.util.Vector;

/**
 * A root record plus three repeated record lists, children, links and nodes, in fields 1 to 4.
 */
public final class Group {

    public SeatInfo root;
    public SeatInfo[] children;
    public SeatInfo[] links;
    public SeatInfo[] nodes;

    public Group(
            SeatInfo root,
            SeatInfo[] children,
            SeatInfo[] links,
            SeatInfo[] nodes) {

        this.root = root;
        this.children = children;
        this.links = links;
        this.nodes = nodes;
    }

    public Group() {
    }

    /**
     * Lists are written in field order, each element as its own length-delimited message; null
     * lists are skipped.
     */
    public final byte[] toBytes() {

        RequestBuilder w = RequestBuilder.create();

        if (this.root != null) {
            w.writeMessage(1, this.root.toBytes());
        }

        if (this.children != null) {
            int count = this.children.length;
            for (int i = 0; i < count; i++) {
                w.writeMessage(2, this.children[i].toBytes());
            }
        }

        if (this.links != null) {
            int count = this.links.length;
            for (int i = 0; i < count; i++) {
                w.writeMessage(3, this.links[i].toBytes());
            }
        }

        if (this.nodes != null) {
            int count = this.nodes.length;
            for (int i = 0; i < count; i++) {
                w.writeMessage(4, this.nodes[i].toBytes());
            }
        }

        return w.toByteArray();
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader r =
                MessageReader.wrap(data);

        int tag = r.readTag();

        // One vector per repeated field, so interleaved tags keep each list's own relative order.
        Vector c = new Vector();
        Vector l = new Vector();
        Vector n = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {

                // A repeated root field keeps only the last occurrence.
                this.root = new SeatInfo();
                this.root.mergeFrom(r.readBytes());

            } else if (field == 2) {

                SeatInfo item = new SeatInfo();
                item.mergeFrom(r.readBytes());
                c.addElement(item);

            } else if (field == 3) {

                SeatInfo item = new SeatInfo();
                item.mergeFrom(r.readBytes());
                l.addElement(item);

            } else if (field == 4) {

                SeatInfo item = new SeatInfo();
                item.mergeFrom(r.readBytes());
                n.addElement(item);

            } else {
                r.skipField(tag);
            }

            tag = r.readTag();
        }

        {
            SeatInfo[] result = new SeatInfo[l.size()];

            for (int i = 0; i < l.size(); i++) {
                result[i] = (SeatInfo) l.elementAt(i);
            }

            this.links = result;
        }

        {
            SeatInfo[] result = new SeatInfo[c.size()];

            for (int i = 0; i < c.size(); i++) {
                result[i] = (SeatInfo) c.elementAt(i);
            }

            this.children = result;
        }

        {
            SeatInfo[] result = new SeatInfo[n.size()];

            for (int i = 0; i < n.size(); i++) {
                result[i] = (SeatInfo) n.elementAt(i);
            }

            this.nodes = result;
        }
    }
}
