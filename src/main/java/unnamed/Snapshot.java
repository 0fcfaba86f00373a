/*
 * Encodes the version in field 1, always written even when it is 0. Each point follows as a nested
 * field-2 message holding its x and y that are not null.
 */
package unnamed;

public final class Snapshot {

    public int version;
    public Coordinate[] points;

    public final byte[] toBytes() {

        RequestBuilder writer = RequestBuilder.create();

        writer.writeInt(1, this.version);

        if (this.points != null) {

            int count = this.points.length;

            for (int i = 0; i < count; i++) {

                RequestBuilder nested = RequestBuilder.create();

                Coordinate point = this.points[i];

                // A null coordinate is left out, so on decoding, Coordinate keeps whatever value
                // it had.
                if (point.x != null) {
                    nested.writeInt(1, point.x);
                }

                if (point.y != null) {
                    nested.writeInt(2, point.y);
                }

                writer.writeMessage(2, nested.toByteArray());
            }
        }

        return writer.toByteArray();
    }
}
