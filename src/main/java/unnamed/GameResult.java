package unnamed;

import java.util.Vector;

/**
 * One player's result of a game: login, outcome ("win", "loose", "draw"), reason ("ordinary",
 * "giveup", "timeout"), the running match score after each game in half points, the rating after
 * the game and its change, and the winnings and the rake of a table with a bet.
 */
public final class GameResult {

    public String name;
    public String outcome;
    public String reason;
    public int[] scores;
    public int rating;
    public int ratingChange;
    public int winnings;
    public int rake;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        Vector read = new Vector();
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    this.name = reader.readString();
                    break;
                case 2:
                    this.outcome = reader.readString();
                    break;
                case 3:
                    this.reason = reader.readString();
                    break;
                case 4:
                    read.addElement(new Integer(reader.readInt32()));
                    break;
                case 5:
                    this.rating = reader.readInt32();
                    break;
                case 6:
                    this.ratingChange = reader.readInt32();
                    break;
                case 7:
                    this.winnings = reader.readInt32();
                    break;
                case 8:
                    this.rake = reader.readInt32();
                    break;
                default:
                    reader.skipField(tag);
            }
        }
        this.scores = new int[read.size()];
        for (int i = 0; i < this.scores.length; i++) {
            this.scores[i] = ((Integer) read.elementAt(i)).intValue();
        }
    }
}
