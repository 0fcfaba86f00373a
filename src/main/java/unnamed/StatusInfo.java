package unnamed;

import java.util.Vector;

/**
 * The state of a party (one game) at a table, as GameLogic.loadState reads it: the game in the
 * Settings layout (field 1), the match score as a LayoutRecord (field 2, only in match play) and
 * the two players (field 3, one Envelope each: seat id, colour and draw offers, clock).
 */
public final class StatusInfo {

    public byte[] gameBytes;
    public byte[] matchScoreBytes;
    public Envelope[] players;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        Vector players = new Vector();
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    this.gameBytes = reader.readBytes();
                    break;
                case 2:
                    this.matchScoreBytes = reader.readBytes();
                    break;
                case 3:
                    Envelope player = new Envelope();
                    player.mergeFrom(reader.readBytes());
                    players.addElement(player);
                    break;
                default:
                    reader.skipField(tag);
            }
        }
        this.players = new Envelope[players.size()];
        players.copyInto(this.players);
    }
}
