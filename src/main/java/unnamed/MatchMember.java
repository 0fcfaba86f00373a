package unnamed;

/**
 * A player at a tournament table: the nick and the chips in front of the player.
 */
public final class MatchMember {

    public String nick;
    public Long stack;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.nick = reader.readString();
            } else if (tag >>> 3 == 2) {
                this.stack = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }
        }
    }
}
