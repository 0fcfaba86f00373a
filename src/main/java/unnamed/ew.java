package unnamed;

/** Hears the answer to GameService.registerSeatHandler. */
public interface ew extends ActionListener {
    void handleEvents(EventInfo[] events);
}
