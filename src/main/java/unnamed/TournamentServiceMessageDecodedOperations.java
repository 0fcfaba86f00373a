/*
 * Declares one callback for each decoded reply or event; the replies to a request carry a Status,
 * while the index, event, player-event and ticket callbacks get decoded values only.
 */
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

    void dispatchTournamentEvent(int type, Long id, String text, Long time, Boolean error, TournamentEvent player,
            String nick, int state, TournamentInfo tournament);

    /**
     * TournamentListScreen's method of this shape drops the rows whose id matches and adds the
     * tournament back only for type 1 with info of its own kind.
     */
    void onTournamentPlayerEvent(int type, Long id, TournamentInfo tournament, int eventType, Integer first, Integer second,
            int third);

    void onInviteResponse(Status response);

    void onTicketReceived(String from, Ticket ticket);
}
