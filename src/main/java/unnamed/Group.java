/*
 * Converts a root SeatInfo and three SeatInfo arrays to and from a tagged message, each record as
 * a nested message. toBytes writes the root once under field 1 and each array element under its
 * own field. mergeFrom gathers the repeated fields in wire order and turns them into arrays after
 * the loop. The three arrays are always replaced, and each is empty when none of its entries came.
 * The root keeps its earlier value when field 1 is absent.
 */
package unnamed;

import java.util.Vector;

/**
 * A root record plus three repeated record lists, properties, links and nodes, in fields 1 to 4.
 */
public final class Group {

    public SeatInfo root;
    public SeatInfo[] properties;
    public SeatInfo[] links;
    public SeatInfo[] nodes;

    public Group(
            SeatInfo root,
            SeatInfo[] properties,
            SeatInfo[] links,
            SeatInfo[] nodes) {

        this.root = root;
        this.properties = properties;
        this.links = links;
        this.nodes = nodes;
    }

    public Group() {
    }

    public final byte[] toBytes() {

        RequestBuilder writer = RequestBuilder.create();

        if (this.root != null) {
            writer.writeMessage(1, this.root.toBytes());
        }

        // A null array and an empty array both write nothing, so either one decodes back as an
        // empty array.
        if (this.properties != null) {
            int count = this.properties.length;
            for (int i = 0; i < count; i++) {
                writer.writeMessage(2, this.properties[i].toBytes());
            }
        }

        if (this.links != null) {
            int count = this.links.length;
            for (int i = 0; i < count; i++) {
                writer.writeMessage(3, this.links[i].toBytes());
            }
        }

        if (this.nodes != null) {
            int count = this.nodes.length;
            for (int i = 0; i < count; i++) {
                writer.writeMessage(4, this.nodes[i].toBytes());
            }
        }

        return writer.toByteArray();
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // Vectors collect the entries because their count is known only once the last tag has been
        // read.
        Vector propertyList = new Vector();
        Vector linkList = new Vector();
        Vector nodeList = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {

                this.root = new SeatInfo();
                this.root.mergeFrom(reader.readBytes());

            } else if (field == 2) {

                SeatInfo item = new SeatInfo();
                // SeatInfo.mergeFrom throws ProtocolException when name, value or order is
                // missing, and that ends the whole Group decode here.
                item.mergeFrom(reader.readBytes());
                propertyList.addElement(item);

            } else if (field == 3) {

                SeatInfo item = new SeatInfo();
                item.mergeFrom(reader.readBytes());
                linkList.addElement(item);

            } else if (field == 4) {

                SeatInfo item = new SeatInfo();
                item.mergeFrom(reader.readBytes());
                nodeList.addElement(item);

            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        {
            // The arrays are assigned only after the loop finishes, so if a nested decode throws,
            // all three keep their earlier contents, while root may already have been replaced.
            SeatInfo[] result = new SeatInfo[linkList.size()];

            for (int i = 0; i < linkList.size(); i++) {
                result[i] = (SeatInfo) linkList.elementAt(i);
            }

            this.links = result;
        }

        {
            SeatInfo[] result = new SeatInfo[propertyList.size()];

            for (int i = 0; i < propertyList.size(); i++) {
                result[i] = (SeatInfo) propertyList.elementAt(i);
            }

            this.properties = result;
        }

        {
            SeatInfo[] result = new SeatInfo[nodeList.size()];

            for (int i = 0; i < nodeList.size(); i++) {
                result[i] = (SeatInfo) nodeList.elementAt(i);
            }

            this.nodes = result;
        }
    }
}
