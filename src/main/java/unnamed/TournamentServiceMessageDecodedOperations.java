package unnamed;

/**
 * What the tournament service's replies and events become once TournamentBridge has decoded
 * them; TournamentService carries them out.
 */
public interface TournamentServiceMessageDecodedOperations {
    void onTournamentList(Status result, TournamentInfo[] tournaments);

    void onTournamentFilters(Status result, ParameterSnapshot[] filters);

    void onTournamentUpdate(Status response, TournamentInfo tournament);

    void onTournamentIndex(MatchEntry[] matchEntries);

    void onTournamentCommandResult(Status response);

    void dispatchTournamentEvent(int type, Long firstId, String text, Long secondId, Boolean flag, TournamentEvent match,
            String inviterName, int number, TournamentInfo tournament);

    void onTournamentPlayerEvent(int type, Long numericId, TournamentInfo info, int eventType, Integer firstValue, Integer secondValue,
            int thirdValue);

    void onInviteResponse(Status response);

    void onTicketReceived(String from, Ticket ticket);
}
