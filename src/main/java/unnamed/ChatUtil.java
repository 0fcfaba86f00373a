package unnamed;

/**
 * The chat at a table: what the user says there goes to the table open now, or else to the table
 * of the session the chat was started for (the one open at login). And the check of a name: is
 * it one of the user's chat contacts.
 */
public final class ChatUtil
{
    private static Integer table;

    private ChatUtil() {
    }

    /** The table of the session, or none. */
    public static Integer forSession(Log session) {
        return session == null ? null : session.table.tableId;
    }

    public static void start(Integer tableId) {
        table = tableId;
    }

    public static void sendText(String text) {
        Integer to = forSession(ServiceEvents.getCurrent());
        if (to != null || table != null) {
            GameService.sendTableChat(to != null ? to : table, Boolean.TRUE, text, false);
        }
    }

    public static boolean isContact(String nick) {
        for (int i = 0; nick != null && i < RoomRegistry.contacts.size(); i++) {
            if (((UserInfo) RoomRegistry.contacts.elementAt(i)).name.equalsIgnoreCase(nick)) {
                return true;
            }
        }
        return false;
    }
}
