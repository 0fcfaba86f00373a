package unnamed;

/**
 * A change of someone's presence in a room: presence 0 came in, 1 left; penalty 1 kicked out,
 * 2 banned, 0 none.
 */
public final class RoomEvent
{
    public final int presence;
    public final int penalty;

    public RoomEvent(int presence, int penalty) {
        this.presence = presence;
        this.penalty = penalty;
    }
}
