package unnamed;

/**
 * Someone in a chat room: the role the server gives (0 gone, 1 a visitor, who is not listed,
 * 2 a participant, 3 a moderator) and the nick to show.
 */
public final class Occupant
{
    public int role;
    public String displayName;

    public Occupant(int role, String displayName) {
        this.role = role;
        this.displayName = displayName;
    }
}
