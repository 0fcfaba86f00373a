package unnamed;

import java.util.Vector;

public final class MatchSet {

    /**
     * The MatchInfo passed in is changed: its members array becomes null. From then on the members
     * are reachable only through matches.
     */
    public static MatchSet create(MatchInfo ball) {
        MatchSet result;
        (result = new MatchSet()).matches = new Vector(ball.members.length, (byte) 0);
        MatchMember members[];
        MatchSet resultRef = result;
        int i = (members = ball.members).length;
        result.matches.removeAllElements();
        for (int j = 0; j < i; j++) {
            Logger.getInstance().log((new StringBuffer()).append("Add match member: nick = ").append(members[j].nick).append(" stack = ").append(members[j].stack).toString());
            resultRef.matches.addElement(members[j]);
        }

        result.data = ball;
        // An empty members array gives an empty matches vector.
        result.data.members = null;
        return result;
    }
    public MatchInfo data;
    public Vector matches;

    public MatchSet() {
    }

}
