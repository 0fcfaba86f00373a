package unnamed;

/**
 * Hears the tournament list's filter definitions (TournamentService.requestFilters).
 */
public interface nc extends ActionListener {
    void onTournamentFilters(Status response, ParameterSnapshot[] filters);
}
