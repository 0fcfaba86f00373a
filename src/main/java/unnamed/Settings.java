package unnamed;

/**
 * A saved game, as GameLogic.loadState decodes it (no encode or decode of its own); boxed fields
 * are null when unset.
 */
public final class Settings {

    public Integer flowState;
    public Integer phase;
    public Range[] players;
    public Integer gameType;
    public Boolean whiteToMove;
    public Integer userColor;
    public Integer firstPlayerScore;
    public Integer secondPlayerScore;
    public Integer noKillMovesCounter;
    public Integer field10;
    public Integer field12;
    public int[] positionHistory;
    public byte[] cells;
    public Integer moveCounter;
    public Integer noKingTransformCounter;
    public Integer onlyKingMoveCounter;
    public Pair pair;
}
