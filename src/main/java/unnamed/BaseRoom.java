package unnamed;

import java.util.Vector;

/**
 * A conversation: a chat room (Room2) or a private talk with one user, known by its jid
 * ("1@rooms" for a room, "nick@users" for a user). It keeps the messages that came in and the
 * text typed and not sent, and tells its listeners (the chat screen, the tab and its header)
 * what happens in it.
 */
public class BaseRoom
{
    public final String jid;
    /** Whether the chat service can be reached. */
    public boolean online;
    public final Vector listeners = new Vector();
    /** Whether the chat screen has a tab for it. */
    public boolean opened;
    /** The messages, each a LogEntry, oldest first. */
    public final Vector messages = new Vector();
    /** Text typed in the room's tab and not sent yet. */
    public String pendingText;
    private boolean member;
    /** A message came in that was not on the screen yet. */
    boolean unread;

    public BaseRoom(String jid) {
        this.jid = jid;
    }

    /** The partner's nick; Room2 gives the name of the room. */
    public String getName() {
        return RoomRegistry.getDisplayName(this.jid);
    }

    /** Whether it signals an unseen message: always in a room, for private talks as the chat settings say. */
    public boolean isNotifying() {
        return this.unread && (this.isOccupiedRoom() || Keys.isNotifyPrivateMsgs());
    }

    /** Whether the user takes part in it. */
    public boolean isActive() {
        return this.member;
    }

    /** Joins (true) or leaves it; true when that changed anything. Leaving closes it. */
    protected boolean changeMembership(boolean joining) {
        if (this.member == joining) {
            return false;
        }
        this.member = joining;
        if (!joining) {
            this.onClose();
        }
        return true;
    }

    /** Called when the user leaves. */
    protected void onClose() {
    }

    /** Whether it is a room with occupants rather than a private talk. */
    public boolean isOccupiedRoom() {
        return false;
    }

    public void addListener(Listener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }
    }

    public void removeListener(Listener listener) {
        this.listeners.removeElement(listener);
    }

    /** Keeps the message and shows it to the listeners; it stays unseen until a tab on the screen shows it. */
    void addEntry(LogEntry entry) {
        this.messages.addElement(entry);
        this.unread = true;
        for (int i = 0; i < this.listeners.size(); i++) {
            ((Listener) this.listeners.elementAt(i)).appendEntry(this, entry);
        }
    }

    /** Its tab is on the screen: what came in is seen. */
    public void refresh() {
        if (this.unread) {
            this.unread = false;
            for (int i = 0; i < this.listeners.size(); i++) {
                ((Listener) this.listeners.elementAt(i)).onRoomLoaded(this);
            }
        }
    }

    /** The chat screen came on top or left it: seen if a tab of this room is on the screen now. */
    public void updateState() {
        for (int i = 0; i < this.listeners.size(); i++) {
            Object listener = this.listeners.elementAt(i);
            if (listener instanceof ChatTab && DisplayManager.isVisible((Item2) listener)) {
                this.refresh();
            }
        }
    }
}
