package unnamed;

/**
 * The user's rating in one kind of game.
 */
public final class RatingInfo
{
    public Integer score;
}
