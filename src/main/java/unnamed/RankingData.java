package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The tournament lists as the server last sent them: the rows (SeatEntry) of each kind. destroy
 * forgets them, so the list screens ask the server again when they are shown next.
 */
public final class RankingData {
    private static final Hashtable lists = new Hashtable();

    /** The rows of the kind, or null when the list is not loaded. */
    static Vector get(int kind) {
        return (Vector) lists.get(new Integer(kind));
    }

    /** Keeps the rows of the kind; null forgets them. */
    static void put(int kind, Vector entries) {
        if (entries == null) {
            lists.remove(new Integer(kind));
        }
        else {
            lists.put(new Integer(kind), entries);
        }
    }

    public static void destroy() {
        lists.clear();
    }
}
