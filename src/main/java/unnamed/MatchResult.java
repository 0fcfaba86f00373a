package unnamed;

/** How a game ended: its winner and loser, or a draw. */
public final class MatchResult
{
    private final Player winner;
    private final Player loser;
    private final boolean draw;

    public MatchResult(Player winner, Player loser, boolean draw) {
        this.winner = winner;
        this.loser = loser;
        this.draw = draw;
    }

    public Object getWinner() {
        return this.winner;
    }

    public Object getLoser() {
        return this.loser;
    }

    public boolean isDraw() {
        return this.draw;
    }
}
