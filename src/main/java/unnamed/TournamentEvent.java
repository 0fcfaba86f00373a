package unnamed;

/**
 * A player of a tournament: the nick, the player's state, the place taken (null while playing),
 * the prize text, the chips and the key the member list is matched by. Events about a player
 * carry one too.
 */
public final class TournamentEvent {

    public String nick;
    public int state;
    public Integer place;
    public String prizeText;
    public Long chips;
    public String matchKey;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    this.nick = reader.readString();
                    break;
                case 2:
                    this.state = reader.readInt32();
                    break;
                case 3:
                    this.place = new Integer(reader.readInt32());
                    break;
                case 4:
                    this.prizeText = reader.readString();
                    break;
                case 5:
                    this.chips = new Long(reader.readInt64());
                    break;
                case 6:
                    this.matchKey = reader.readString();
                    break;
                default:
                    reader.skipField(tag);
            }
        }
    }
}
