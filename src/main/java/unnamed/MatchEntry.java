package unnamed;

/**
 * An entry of the tournament index: a tournament's type (1 sit-and-go, 2 tournament) and id.
 */
public final class MatchEntry {

    public int typeId;
    public int matchId;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.typeId = reader.readInt32();
            } else if (tag >>> 3 == 2) {
                this.matchId = reader.readInt32();
            } else {
                reader.skipField(tag);
            }
        }
    }
}
