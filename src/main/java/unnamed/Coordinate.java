/*
 * Holds an optional x and y and fills them from a tagged message, field 1 as x and field 2 as y. A
 * field absent from the input keeps its current value, and a repeated field keeps the last value
 * read.
 */
package unnamed;

public final class Coordinate {

    public Integer x;
    public Integer y;

    public Coordinate(
            Integer x,
            Integer y) {

        this.x = x;
        this.y = y;
    }

    public Coordinate() {
    }

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.x = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.y = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }
    }

}
