package unnamed;

/** Hears the answer to GameService.subscribeTableEvents. */
public interface ex extends ActionListener {
    void handleResponse(Status response, TableInfo table);
}
