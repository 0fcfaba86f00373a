package unnamed;

/**
 * A prize of a tournament: the place it goes to and what it is.
 */
public final class PrizeInfo {

    public int place;
    public String prize;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.place = reader.readInt32();
            } else if (tag >>> 3 == 2) {
                this.prize = reader.readString();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
