/*
 * Parses one tournament table message. Field 1 sets the table id, 2 the shown name, 3 whether the
 * user is seated, and each field 4 holds one nested player message; every other field is skipped
 * by its tag.
 */
package unnamed;

import java.util.Vector;

/**
 * A table of a tournament: its game table id, the name shown, whether the user sits at it and
 * its players.
 */
public final class MatchInfo {

    public Integer tableId;
    public String displayName;
    public Boolean userSeated;
    public MatchMember[] members;

    /**
     * Fields that do not arrive keep their earlier values, but members is always replaced: by the
     * players in wire order, or by an empty array when none came.
     */
    public final void mergeFrom(byte[] data) throws ProtocolException {
        Vector players = new Vector();
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    this.tableId = new Integer(reader.readInt32());
                    break;
                case 2:
                    this.displayName = reader.readString();
                    break;
                case 3:
                    this.userSeated = new Boolean(reader.readBool());
                    break;
                case 4:
                    MatchMember member = new MatchMember();
                    member.mergeFrom(reader.readBytes());
                    players.addElement(member);
                    break;
                default:
                    reader.skipField(tag);
            }
        }
        this.members = new MatchMember[players.size()];
        players.copyInto(this.members);
    }
}
