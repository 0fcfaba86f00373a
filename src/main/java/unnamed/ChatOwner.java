package unnamed;

import java.util.Vector;

/**
 * Screen 210, communication: the chat rooms the server offers, then the user's contacts (the
 * saved users and those talked to), each a RoomListItem with its state. Choosing a row opens its
 * conversation in the chat screen (211), which this screen makes and which comes back here. A
 * row stays marked while its conversation has a message not seen.
 */
public final class ChatOwner extends BaseScreen
{
    private final ChatScreen chat = new ChatScreen(this);
    private final Form2 rows = MainScreenController.createRootPanel();

    public ChatOwner() {
        super();
        Client.register(this.chat, null);
        MainScreenController.getOrCreateCommandBar(-14);
        this.setContent(new ScrollPane(this.rows), "_communictn", 210, -14, true);
        this.refresh();
    }

    /** Shows the registry's lists: new rows when they changed, else each row's state anew. */
    public void refresh() {
        Vector jids = new Vector();
        for (int i = 0; i < RoomRegistry.roomInfos.size(); i++) {
            jids.addElement(((RoomInfo) RoomRegistry.roomInfos.elementAt(i)).id);
        }
        for (int i = 0; i < RoomRegistry.contacts.size(); i++) {
            jids.addElement(((UserInfo) RoomRegistry.contacts.elementAt(i)).id);
        }
        boolean same = jids.size() == this.rows.size();
        for (int i = 0; same && i < jids.size(); i++) {
            same = jids.elementAt(i).equals(this.row(i).getName());
        }
        if (!same) {
            int focus = this.rows.getFocusIndex();
            this.rows.clear();
            for (int i = 0; i < jids.size(); i++) {
                this.rows.add(i < RoomRegistry.roomInfos.size() ? new RoomListItem(this, (RoomInfo) RoomRegistry.roomInfos.elementAt(i))
                        : new RoomListItem(this, (UserInfo) RoomRegistry.contacts.elementAt(i - RoomRegistry.roomInfos.size())));
            }
            this.rows.setFocusIndex(Math.min(focus, this.rows.size() - 1));
        }
        for (int i = 0; i < this.rows.size(); i++) {
            RoomListItem row = this.row(i);
            ContactStatus state = RoomRegistry.getState(row.getName());
            row.setState(state, state != null && state.isOnline() != row.online);
            BaseRoom room = RoomRegistry.findRoom(row.getName(), null);
            if (room != null && room.isNotifying()) {
                row.setSelected(true);
            }
        }
        this.repaint();
    }

    private RoomListItem row(int index) {
        return (RoomListItem) this.rows.get(index);
    }

    private RoomListItem find(String jid) {
        for (int i = 0; i < this.rows.size(); i++) {
            if (this.row(i).getName().equals(jid)) {
                return this.row(i);
            }
        }
        return null;
    }

    public RoomListItem getRoomIcon(String jid) {
        RoomListItem row = this.find(jid);
        return row != null && !row.isContact() ? row : null;
    }

    public RoomListItem getUserIcon(String jid) {
        RoomListItem row = this.find(jid);
        return row != null && row.isContact() ? row : null;
    }

    /** A row was chosen: its conversation opens. */
    public void onRowChosen(String jid) {
        ChatScreen.openChat(jid);
    }

    public void onStatusChanged(RoomListItem row, int oldStatus, int newStatus) {
        row.repaint();
    }

    public void onRoomOpened(BaseRoom room) {
        this.refresh();
    }

    public void onRoomClosed(BaseRoom room) {
        this.refresh();
    }

    protected void onShow(boolean shown) {
        if (shown) {
            RoomRegistry.loadRooms();
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 8) {
            this.chat.close(0);
            this.close(0);
        }
    }
}
