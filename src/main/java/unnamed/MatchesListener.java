package unnamed;

public interface MatchesListener extends ActionListener {

    /**
     * Receives one category's batch of MatchEntry items.
     */
    void processMatches(MatchEntry items[]);
}
