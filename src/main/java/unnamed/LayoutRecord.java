package unnamed;

import java.util.Vector;

/**
 * The score of a match: the game number, each seat's id and its score after each game (field 3
 * for the first seat, field 5 for the second, in half points) and the games to win.
 */
public final class LayoutRecord {

    public Integer gameNumber;
    public Integer firstSeatId;
    public int[] firstScores;
    public Integer secondSeatId;
    public int[] secondScores;
    public Integer gamesToWin;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // firstValues gathers field 3 entries and secondValues field 5 entries, each in wire order.
        Vector firstValues = new Vector();
        Vector secondValues = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.gameNumber = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.firstSeatId = new Integer(reader.readInt32());
            } else if (field == 3) {
                // Each field 3 occurrence appends one value; for example tags 3,3,3 with 10,20,30
                // give firstScores {10,20,30}.
                firstValues.addElement(new Integer(reader.readInt32()));
            } else if (field == 4) {
                this.secondSeatId = new Integer(reader.readInt32());
            } else if (field == 5) {
                secondValues.addElement(new Integer(reader.readInt32()));
            } else if (field == 6) {
                this.gamesToWin = new Integer(reader.readInt32());
            } else if (field == 7) {
                new Boolean(reader.readBool());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        {
            int[] result = new int[firstValues.size()];

            for (int i = 0; i < firstValues.size(); i++) {
                result[i] = ((Integer) firstValues.elementAt(i)).intValue();
            }

            this.firstScores = result;
        }

        {
            int[] result = new int[secondValues.size()];

            for (int i = 0; i < secondValues.size(); i++) {
                result[i] = ((Integer) secondValues.elementAt(i)).intValue();
            }

            this.secondScores = result;
        }
    }
}
