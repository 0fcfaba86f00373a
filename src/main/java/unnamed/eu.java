package unnamed;

/** Hears the answer to GameService.requestOnlineCount: the number of players logged in. */
public interface eu extends ActionListener {
    void handleResult(Integer count);
}
