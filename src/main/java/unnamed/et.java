package unnamed;

/** Hears the answer to GameService.registerEventHandler. */
public interface et extends ActionListener {
    void handleResponse(Status response, EventInfo[] events);
}
