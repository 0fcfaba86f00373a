package unnamed;

/**
 * An event of a table (event 100 of the game service) waiting for the table's canvas: what
 * happened (type) and its values.
 */
public final class GameEvent
{
    public final int type;
    public Integer seatId;
    public String name;
    public Long time;
    public TableInfo table;
    public StatusInfo status;
    public GameResult[] results;
    public Integer userId;
    public int code;
    public byte[] data;
    public String text;
    public String note;

    public GameEvent(int type) {
        this.type = type;
    }
}
