package unnamed;

/**
 * Orders of a list of players: SORT_NONE keeps the order given.
 */
public final class Constants
{
    public static final int SORT_NONE = 0;

    private Constants() {
    }
}
