package unnamed;

/**
 * Hears a list of tournaments (TournamentService.requestTournamentList).
 */
public interface ne extends ActionListener {
    void onTournamentList(Status response, TournamentInfo[] tournaments);
}
