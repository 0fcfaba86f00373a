package unnamed;

/**
 * Version is always written; each point becomes one field 2 message holding its non-null
 * coordinates.
 */
public final class Snapshot {

    public int version;
    public Coordinate[] points;

    public final byte[] toBytes() {

        RequestBuilder w = RequestBuilder.create();

        w.writeInt(1, this.version);

        if (this.points != null) {

            int count = this.points.length;

            for (int i = 0; i < count; i++) {

                RequestBuilder nested = RequestBuilder.create();

                // A null element in points would fail at the field check below.
                Coordinate value = this.points[i];

                if (value.x != null) {
                    nested.writeInt(1, value.x);
                }

                if (value.y != null) {
                    nested.writeInt(2, value.y);
                }

                w.writeMessage(2, nested.toByteArray());
            }
        }

        return w.toByteArray();
    }
}
