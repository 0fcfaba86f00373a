/*
 * Decodes one tournament from a tag-value message in a single pass. Scalar fields are stored as
 * they come, while the four repeated list fields are kept as raw bytes and decoded into their
 * types only after the whole message is read. Boxed fields stay null and int fields stay 0 when
 * their field is absent, so callers tell a missing optional value by null.
 */
package unnamed;

import java.util.Vector;

/**
 * A tournament as the tournament service (5) sends it. The lists (members, prizes, tables,
 * profiles) are null when the message leaves them out; times are milliseconds from now.
 * state: 1 announced, 2 registration not open yet, 3 registration open, 4 registration closed,
 * 5 running, 6 over, 7 cancelled. phase, the user's part: 1 may register, 6 registered,
 * 2 playing, 3 out. regState 1 while registering and unregistering are possible.
 */
public final class TournamentInfo {

    /**
     * Stays 0 until field 1 arrives; TournamentDetailsScreen sends it with its register and
     * unregister commands.
     */
    public long id;
    public String name;
    public String description;
    public int state;
    public int kind;
    public int gameType;
    public int iconType;
    /**
     * Never null, and field 8 merges into this object, so several field-8 entries combine instead
     * of replacing each other.
     */
    public TournamentDetails details = new TournamentDetails();
    /** The rating type shown in the details' user bar. */
    public Integer ratingType;
    public TournamentEvent[] members;
    public PrizeInfo[] prizes;
    public MatchInfo[] tables;
    /**
     * Decoded from field 13 as SeatInfo, the same type that sendTournamentList writes as filters.
     */
    public SeatInfo[] profiles;
    public Boolean active;
    public int breakState;
    public Long endTime;
    public Boolean rebuyAllowed;
    public Integer prizePoolValue;
    public String prizePoolText;
    public int playerCount;
    public int seatedCount;
    public int phase;
    public int regState;
    public Long myTableId;
    public Long regStart;
    public Long startTime;
    public Long playTimeout;
    public Integer rebuys;
    public Integer addons;
    public Integer ticketCount;
    public Boolean feeFlag;
    public Boolean flagged;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        // Slot i collects the entries of field 10 + i: members, prizes, tables and profiles.
        Vector[] lists = new Vector[4];
        MessageReader reader = MessageReader.wrap(data);
        // The loop ends when readTag returns 0.
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            switch (field) {
                // A field sent twice keeps its last value.
                case 1: this.id = reader.readInt64(); break;
                case 2: this.name = reader.readString(); break;
                case 3: this.description = reader.readString(); break;
                case 4: this.state = reader.readInt32(); break;
                case 5: this.kind = reader.readInt32(); break;
                case 6: this.gameType = reader.readInt32(); break;
                case 7: this.iconType = reader.readInt32(); break;
                case 8: this.details.mergeFrom(reader.readBytes()); break;
                case 9: this.ratingType = new Integer(reader.readInt32()); break;
                case 10:
                case 11:
                case 12:
                case 13:
                    // A list is created only at its first entry, so a list field that the message
                    // leaves out keeps its array as it was (null on a new object).
                    if (lists[field - 10] == null) {
                        lists[field - 10] = new Vector();
                    }
                    lists[field - 10].addElement(reader.readBytes());
                    break;
                case 14: this.active = new Boolean(reader.readBool()); break;
                case 15: this.breakState = reader.readInt32(); break;
                case 16: this.endTime = new Long(reader.readInt64()); break;
                case 17: this.rebuyAllowed = new Boolean(reader.readBool()); break;
                case 18: this.prizePoolValue = new Integer(reader.readInt32()); break;
                case 19: this.prizePoolText = reader.readString(); break;
                case 20: this.playerCount = reader.readInt32(); break;
                case 21: this.seatedCount = reader.readInt32(); break;
                case 22: this.phase = reader.readInt32(); break;
                case 23: this.regState = reader.readInt32(); break;
                // Read as 64 bits, but TournamentDetailsScreen narrows it with intValue() when it
                // joins the table.
                case 24: this.myTableId = new Long(reader.readInt64()); break;
                case 25: this.regStart = new Long(reader.readInt64()); break;
                case 26: this.startTime = new Long(reader.readInt64()); break;
                case 27: this.playTimeout = new Long(reader.readInt64()); break;
                case 28: this.rebuys = new Integer(reader.readInt32()); break;
                case 29: this.addons = new Integer(reader.readInt32()); break;
                case 30: this.ticketCount = new Integer(reader.readInt32()); break;
                case 31: this.feeFlag = new Boolean(reader.readBool()); break;
                case 32: this.flagged = new Boolean(reader.readBool()); break;
                // Any other field number is skipped by its wire type.
                default: reader.skipField(tag);
            }
        }
        // Each entry becomes a fresh object decoded from its bytes, in the order received, and a
        // list that does come replaces any earlier array; for example, two field-10 entries give
        // members of length 2.
        if (lists[0] != null) {
            this.members = new TournamentEvent[lists[0].size()];
            for (int i = 0; i < this.members.length; i++) {
                (this.members[i] = new TournamentEvent()).mergeFrom((byte[]) lists[0].elementAt(i));
            }
        }
        if (lists[1] != null) {
            this.prizes = new PrizeInfo[lists[1].size()];
            for (int i = 0; i < this.prizes.length; i++) {
                (this.prizes[i] = new PrizeInfo()).mergeFrom((byte[]) lists[1].elementAt(i));
            }
        }
        if (lists[2] != null) {
            this.tables = new MatchInfo[lists[2].size()];
            for (int i = 0; i < this.tables.length; i++) {
                (this.tables[i] = new MatchInfo()).mergeFrom((byte[]) lists[2].elementAt(i));
            }
        }
        if (lists[3] != null) {
            this.profiles = new SeatInfo[lists[3].size()];
            for (int i = 0; i < this.profiles.length; i++) {
                (this.profiles[i] = new SeatInfo()).mergeFrom((byte[]) lists[3].elementAt(i));
            }
        }
    }
}
