package unnamed;

/**
 * The callbacks of the account screens and of a chat room's listeners. UI events arrive as
 * onAction.
 */
public interface Listener extends ActionListener
{
    default void onEvent(int code, Item2 source, Item2 target) {
        this.onAction(code, source, target);
    }

    default void onAction(int code, Item2 source, Item2 target) {
    }

    /** The room's messages were cleared. */
    default void clearMessages(BaseRoom room) {
    }

    /** A message came into the room. */
    default void appendEntry(BaseRoom room, LogEntry entry) {
    }

    /** The room's messages were seen. */
    default void onRoomLoaded(BaseRoom room) {
    }

    /** The room can be written to again (onActivate) or no longer (onDeactivate). */
    default void onActivate() {
    }

    default void onDeactivate() {
    }

    default void updateTitle(String title) {
    }

    /** Someone (the occupant key) came into the room, left it or was put out of it. */
    default void onRoomEvent(String key, RoomEvent event) {
    }
}
