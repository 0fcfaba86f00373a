package unnamed;

import java.util.Hashtable;

/**
 * The rooms kept on the phone by room number: an entry's listener hears when a room of that
 * number is made from the phone's record (Room2's off-line rooms).
 */
public final class RoomCache
{
    private static final Hashtable entries = new Hashtable();
    public Listener listener;

    public static RoomCache get(int roomId) {
        return (RoomCache) entries.get(new Integer(roomId));
    }

    public static RoomCache create(int roomId) {
        RoomCache entry = new RoomCache();
        entries.put(new Integer(roomId), entry);
        return entry;
    }
}
