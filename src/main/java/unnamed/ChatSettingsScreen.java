package unnamed;

/**
 * Screen 360, the chat settings (menu row "_chat"): whether the chat shows the users' statuses,
 * tells of private messages, and shows who comes and leaves a room.
 */
public final class ChatSettingsScreen extends PreferencesScreen
{
    public ChatSettingsScreen() {
        super("_chat", 360, new String[] { Keys.IM_CHAT_SHOW_STATUSES, Keys.IM_NOTIFY_PRIVATE_MSGS, Keys.SHOW_ROOM_EVENTS },
                new String[] { "_showstatuses", "_notifyprivatemsgs", "_showroomevents" }, new boolean[] { true, true, false });
    }
}
