package unnamed;

import java.util.Vector;

/**
 * A table session: the table the user has open (TableInfo), its two seats and the user's place
 * at it. ServiceEvents keeps one for each open table.
 */
public abstract class Log
{
    public TableInfo table;
    /** The seat the user sits in, or null. */
    public Seat profile;
    public final Vector seats = new Vector();
    public int seatCount;
    /** The user's seat id, -1 when not seated. */
    public int place = -1;

    protected Log(int seatCount, TableInfo table) {
        this.seatCount = seatCount;
        this.table = table;
        for (int id = 1; id <= seatCount; id++) {
            this.seats.addElement(new Seat(id));
        }
    }

    /** The seat with this id, or null. */
    public Seat findSeat(int seatId) {
        for (int i = 0; i < this.seats.size(); i++) {
            Seat seat = (Seat) this.seats.elementAt(i);
            if (seat.seatId == seatId) {
                return seat;
            }
        }
        return null;
    }

    /** The currency category of the table: "ordinary", "chips", "jagmoney" or "command". */
    public String getGameCategory() {
        return this.table.gameType;
    }

    public Long getTournamentId() {
        return this.table.tournamentId;
    }

    /** The name of the currency the table's bet is in. */
    public static String currencyName(Group props) {
        return MessageFormatter.get("jagmoney".equals(TableProps.getProp(props, "gametype")) ? "_jm" : "_chips");
    }
}
