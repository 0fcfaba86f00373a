package unnamed;

/** The user's friends, a section of the invitation menu. */
public final class FriendsList extends PlayerList
{
    public static final int defaultStyle = 0x1F424F;

    public FriendsList() {
        super(2, 1);
    }
}
