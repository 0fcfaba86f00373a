package unnamed;

/**
 * Hears the result of a tournament command (TournamentService.sendTournamentCommand).
 */
public interface nf extends ActionListener {
    void onTournamentCommandResult(Status response);
}
