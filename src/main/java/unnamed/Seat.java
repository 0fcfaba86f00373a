package unnamed;

/**
 * A seat at a table (1 or 2): who sits there, the player of the game in it, whether it plays
 * (state 2) or not (1), its clock and its sit-out option.
 */
public final class Seat
{
    public final int seatId;
    /** The nick of who sits here, "" when the seat is free. */
    public String nickname = "";
    public Integer userId;
    public Player player;
    public int state = 1;
    public Object cache;
    /** The connection of who sits here: 1 on, 3 lost. */
    public int presence = 1;
    /** The text shown beside the name (the rating), or null. */
    public String badge;
    public boolean sittingOut;
    public int role;
    public boolean waiting;
    public boolean timerRunning;
    /** 1 delay, 2 game time, 4 move time, 5 reserve. */
    public int timerType = 2;
    public long lastTick;
    public long delayLeft;
    public long timeLeft;
    public long moveLeft;
    public long reserveLeft;

    public Seat(int seatId) {
        this.seatId = seatId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.timeLeft = time;
        this.lastTick = System.currentTimeMillis();
    }

    public int getStatus() {
        return this.presence;
    }
}
