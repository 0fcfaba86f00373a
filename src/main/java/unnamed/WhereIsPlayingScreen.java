package unnamed;

/** Temporary, until GameService (which WhereIsPlayingScreen is) is in main: ChatScreen then calls it. */
final class WhereIsPlayingScreen {
    static void open(String nick) {
        GameEventDispatcher.getInstance();
    }
}
