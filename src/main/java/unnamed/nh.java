package unnamed;

/**
 * Hears a tournament's information, the reply to TournamentService.subscribeTournament and the
 * updates of a subscription.
 */
public interface nh extends ActionListener {
    void onTournamentInfo(Status response, TournamentInfo tournament);
}
