package unnamed;

/**
 * The lists of players the profile service gives besides the top lists (TopListModel types 1
 * and 2).
 */
public final class PlayerFilter
{
    /** The players connected now. */
    public static final int ONLINE = 3;
}
