package unnamed;

/**
 * The game the rules run in: it makes the game state for a table and ends each turn.
 */
public final class Game2
{
    public final LogSink logger;

    public Game2(LogSink logger) {
        this.logger = logger;
    }

    /** A new game: params are the user's colour (Byte), whether white moves (Boolean) and the game kind (Integer). */
    public Object create(Object params) {
        return new GameState(this, params, this.logger);
    }

    /**
     * Ends the turn: the other side moves, the flow state is back to choosing a piece (2), with
     * input (phase 1) only when that side is the user's colour.
     */
    public static void endTurn(GameState state) {
        state.whiteToMove = !state.whiteToMove;
        state.setFlowState(2);
        state.setPhase(state.userColor == state.getCurrentColor() ? 1 : 0);
    }
}
