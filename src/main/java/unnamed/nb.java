package unnamed;

/**
 * Hears the tournament service's answer to an invitation reply (TournamentService.sendInvite).
 */
public interface nb extends ActionListener {
    void onInviteAnswer(Status response);
}
