package unnamed;

/**
 * The tournament lists' data, which their screens (114, 119) keep: destroy forgets the screens,
 * so the next one opened is made anew and asks the server for its list.
 */
public final class RankingData {

    public static void destroy() {
        BaseScreen[] lists = { Client.findScreen(114), Client.findScreen(119) };
        for (int i = 0; i < lists.length; i++) {
            if (lists[i] != null) {
                Client.unregister(lists[i]);
            }
        }
    }
}
