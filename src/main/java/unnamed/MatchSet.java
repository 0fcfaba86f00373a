package unnamed;

import java.util.Vector;

public final class MatchSet {

    /**
     * The MatchInfo passed in is changed: its members array becomes null. From then on the members
     * are reachable only through players.
     */
    public static MatchSet create(MatchInfo info) {
        MatchSet result;
        (result = new MatchSet()).players = new Vector(info.members.length, 0);
        MatchMember members[];
        int count = (members = info.members).length;
        result.players.removeAllElements();
        for (int j = 0; j < count; j++) {
            Logger.getInstance().log((new StringBuffer()).append("Add match member: nick = ").append(members[j].nick).append(" stack = ").append(members[j].stack).toString());
            result.players.addElement(members[j]);
        }

        result.data = info;
        // An empty members array gives an empty players vector.
        result.data.members = null;
        return result;
    }
    public MatchInfo data;
    public Vector players;

    public MatchSet() {
    }

}
