package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The chat service (4): the rooms the server offers, the user's saved rooms and contacts, the
 * conversations open on the phone (rooms joined and private talks, by jid), who is online, whom
 * the user ignores, messages and abuse reports. A room is "N@rooms", a user "nick@users", and
 * someone in a room "N@rooms/nick". It also shows the player actions and events of service 14.
 */
public final class RoomRegistry extends BaseDispatcher implements mo, mp
{
    static final String ROOMS = "@rooms";
    static final String USERS = "@users";
    /** The lists: empty; the reply is {1: repeated RoomInfo, 2: repeated string saved jid, 3: repeated string ignored nick, 4: repeated string online user jid}. */
    static final int LIST = 1;
    /** Join a room: {1: room jid}; the reply is {1: Status, 2: room jid}, code 1 joined. */
    static final int JOIN = 3;
    /** Leave a room: {1: room jid}. */
    static final int LEAVE = 5;
    /** A message to a room or a user: {1: jid, 2: text}; it comes back as push 8. */
    static final int MESSAGE = 7;
    /** Push: {1: room jid, or the other user's jid in a private talk, 2: sender's nick, 3: text}. */
    static final int MESSAGE_IN = 8;
    /** Push: someone came into a room or left it, {1: room jid, 2: nick, 3: presence, 4: role, 5: penalty}. */
    static final int PRESENCE = 10;
    /** Ignore a user or not: {1: nick, 2: bool}. */
    static final int IGNORE = 9;
    /** Keep a room or a contact in the user's list or not: {1: jid, 2: bool}. */
    static final int SAVE = 11;
    /** Push: a user came online or went offline, {1: user jid, 2: bool online}. */
    static final int USER_PRESENCE = 12;
    /** An abuse report: {1: text}. */
    static final int ABUSE = 13;

    private static RoomRegistry instance;
    /** The conversations, BaseRoom by jid. */
    private static final Hashtable rooms = new Hashtable();
    /** The rooms the server offers, each a RoomInfo. */
    static final Vector roomInfos = new Vector();
    /** The contacts, each a UserInfo: the saved users and the partners of private talks. */
    static final Vector contacts = new Vector();
    private static final Vector online = new Vector();
    private static final Vector ignored = new Vector();
    /** The nick the conversations belong to. */
    private static String user;

    private RoomRegistry() {
        super(4, true);
    }

    public static RoomRegistry getInstance() {
        if (instance == null) {
            instance = new RoomRegistry();
        }
        return instance;
    }

    /** Puts the service on the connection before it starts. */
    public static void init() {
        getInstance();
    }

    protected boolean isReady() {
        return true;
    }

    protected ActionListener createBridge() {
        return new ServiceConnection(ServiceRegistry.getInstance(), this) {
            protected void decode(int messageId, byte[] body) throws ProtocolException {
                ((RoomRegistry) this.owner).decode(messageId, body);
            }
        };
    }

    private static void send(int messageId, RequestBuilder body) {
        RoomRegistry service = getInstance();
        if (service.isAuthorized()) {
            ((ServiceConnection) service.connection).send(messageId, body.toByteArray());
        }
    }

    private static RequestBuilder request(String text, int field, boolean value) {
        RequestBuilder request = RequestBuilder.create();
        request.writeString(1, text);
        if (field > 0) {
            request.writeBool(field, value);
        }
        return request;
    }

    /** Asks the server for the rooms, the saved rooms and contacts, the ignored and who is online. */
    public static void loadRooms() {
        send(LIST, RequestBuilder.create());
    }

    public void onAuthorization(Status status) {
        super.onAuthorization(status);
        if (this.isAuthorized()) {
            if (!UserProperties.getNick().equals(user)) {
                user = UserProperties.getNick();
                rooms.clear();
                contacts.removeAllElements();
            }
            for (Enumeration e = rooms.elements(); e.hasMoreElements();) {
                ((BaseRoom) e.nextElement()).online = true;
            }
            loadRooms();
            GameEventDispatcher events = GameEventDispatcher.getInstance();
            events.register(mo.class, this, false);
            events.register(mp.class, this, false);
        }
    }

    /** The rooms stay, off-line, to be joined again with the next login. */
    public void onConnectionReset() {
        super.onConnectionReset();
        online.removeAllElements();
        roomInfos.removeAllElements();
        for (Enumeration e = rooms.elements(); e.hasMoreElements();) {
            BaseRoom room = (BaseRoom) e.nextElement();
            room.online = false;
            if (room instanceof Room2) {
                ((Room2) room).setJoined(false);
            }
        }
    }

    public static BaseRoom findRoom(String jid, String nick) {
        return (BaseRoom) rooms.get(jid);
    }

    /** Opens the conversation: a room is joined, a private talk's partner becomes a contact. */
    public static BaseRoom createRoom(String jid, String nick) {
        BaseRoom room;
        if (jid.endsWith(ROOMS)) {
            room = new Room2(jid);
        }
        else {
            room = new BaseRoom(jid);
            addContact(jid);
        }
        room.online = getInstance().isAuthorized();
        rooms.put(jid, room);
        if (room instanceof Room2) {
            ((Room2) room).join();
            send(JOIN, request(jid, 0, false));
        }
        return room;
    }

    /** Leaves the room and drops it from the user's list. */
    public static void removeRoom(Room2 room) {
        room.leave();
        room.setJoined(false);
        send(LEAVE, request(room.jid, 0, false));
        setRoomSaved(room.jid, false);
        rooms.remove(room.jid);
    }

    public static void send(BaseRoom room, String text) {
        RequestBuilder request = request(room.jid, 0, false);
        request.writeString(2, text);
        send(MESSAGE, request);
    }

    /** The nick of a user's jid or an occupant's key, the number of a room's jid. */
    public static String toRoomId(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    public static String getDisplayName(String key) {
        int slash = key.indexOf('/');
        return slash >= 0 ? key.substring(slash + 1) : toRoomId(key);
    }

    public static String toUserJid(String nick) {
        return nick + USERS;
    }

    public static boolean isIgnored(String nick) {
        return ignored.contains(nick.toLowerCase());
    }

    /** Ignores the user, whose messages the server then holds back, or stops ignoring him. */
    public static void toggleIgnore(String nick) {
        boolean ignore = !isIgnored(nick);
        if (ignore) {
            ignored.addElement(nick.toLowerCase());
        }
        else {
            ignored.removeElement(nick.toLowerCase());
        }
        send(IGNORE, request(nick, 2, ignore));
        refreshList();
    }

    public static void saveReport(String text) {
        send(ABUSE, request(text, 0, false));
    }

    /** Whether a room is on-line, or a user. */
    public static boolean isOnline(String jid) {
        BaseRoom room = findRoom(jid, null);
        return room instanceof Room2 ? ((Room2) room).onlineFlag : online.contains(jid);
    }

    /** A user's state for the chat list; none for rooms, or when the chat settings hide statuses. */
    public static ContactStatus getState(String jid) {
        if (!jid.endsWith(USERS) || !((Boolean) DisplayManager.getInstance().getValue(Keys.IM_CHAT_SHOW_STATUSES, Boolean.TRUE)).booleanValue()) {
            return null;
        }
        return new ContactStatus(online.contains(jid) ? 1 : 0, isIgnored(toRoomId(jid)));
    }

    /** Keeps the room or contact in the user's list. */
    public static void saveRoom(String jid) {
        setRoomSaved(jid, true);
    }

    public static void setRoomSaved(String jid, boolean saved) {
        send(SAVE, request(jid, 2, saved));
    }

    public static RoomInfo findRoomInfo(String jid) {
        for (int i = 0; i < roomInfos.size(); i++) {
            RoomInfo info = (RoomInfo) roomInfos.elementAt(i);
            if (info.id.equals(jid)) {
                return info;
            }
        }
        return null;
    }

    private static void addContact(String jid) {
        for (int i = 0; i < contacts.size(); i++) {
            if (((UserInfo) contacts.elementAt(i)).id.equals(jid)) {
                return;
            }
        }
        contacts.addElement(new UserInfo(jid, toRoomId(jid)));
        refreshList();
    }

    private static void refreshList() {
        ChatOwner owner = (ChatOwner) Client.findScreen(210);
        if (owner != null) {
            owner.refresh();
        }
    }

    /** The fields of a body by number: kinds names each one, s a string, i an int, m a message, S and M repeated ones (a Vector). */
    private static Object[] read(byte[] body, String kinds) throws ProtocolException {
        Object[] values = new Object[kinds.length()];
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            char kind = field < kinds.length() ? kinds.charAt(field) : ' ';
            Object value = kind == 's' || kind == 'S' ? (Object) reader.readString()
                    : kind == 'i' ? (Object) new Integer(reader.readInt32()) : kind == 'm' || kind == 'M' ? (Object) reader.readBytes() : null;
            if (value == null) {
                reader.skipField(tag);
            }
            else if (kind == 'S' || kind == 'M') {
                if (values[field] == null) {
                    values[field] = new Vector();
                }
                ((Vector) values[field]).addElement(value);
            }
            else {
                values[field] = value;
            }
        }
        return values;
    }

    private static Vector all(Object values) {
        return values == null ? new Vector() : (Vector) values;
    }

    private static int number(Object value) {
        return value == null ? 0 : ((Integer) value).intValue();
    }

    void decode(int messageId, byte[] body) throws ProtocolException {
        switch (messageId) {
            case LIST + 1:
                this.onLists(read(body, " MSSS"));
                break;
            case JOIN + 1: {
                Object[] reply = read(body, " ms");
                Status status = new Status();
                status.mergeFrom(reply[1] == null ? new byte[0] : (byte[]) reply[1]);
                BaseRoom room = findRoom((String) reply[2], null);
                if (status.code == 1 && room instanceof Room2) {
                    ((Room2) room).canWrite = true;
                    ((Room2) room).setJoined(true);
                }
                else if (status.code != 1) {
                    Client.showMessage(status.message);
                }
                break;
            }
            case MESSAGE_IN: {
                Object[] message = read(body, " sss");
                String jid = (String) message[1];
                if (isIgnored((String) message[2])) {
                    break;
                }
                BaseRoom room = findRoom(jid, null);
                if (room == null && !jid.endsWith(ROOMS)) {
                    room = createRoom(jid, null);
                }
                if (room != null) {
                    room.addEntry(new LogEntry((String) message[2], (String) message[3], System.currentTimeMillis()));
                    this.mark(room);
                }
                break;
            }
            case PRESENCE:
                this.onPresence(read(body, " ssiii"));
                break;
            case USER_PRESENCE: {
                Object[] presence = read(body, " si");
                online.removeElement(presence[1]);
                if (number(presence[2]) != 0) {
                    online.addElement(presence[1]);
                }
                refreshList();
                break;
            }
            default:
                Logger.info("chat: no handler for message " + messageId);
        }
    }

    /** The lists came: the saved rooms not open yet are joined, the saved users are contacts. */
    private void onLists(Object[] lists) throws ProtocolException {
        roomInfos.removeAllElements();
        Vector infos = all(lists[1]);
        for (int i = 0; i < infos.size(); i++) {
            RoomInfo info = new RoomInfo();
            info.mergeFrom((byte[]) infos.elementAt(i));
            roomInfos.addElement(info);
        }
        ignored.removeAllElements();
        Vector nicks = all(lists[3]);
        for (int i = 0; i < nicks.size(); i++) {
            ignored.addElement(((String) nicks.elementAt(i)).toLowerCase());
        }
        online.removeAllElements();
        Vector users = all(lists[4]);
        for (int i = 0; i < users.size(); i++) {
            online.addElement(users.elementAt(i));
        }
        Vector saved = all(lists[2]);
        for (int i = 0; i < saved.size(); i++) {
            String jid = (String) saved.elementAt(i);
            if (!jid.endsWith(ROOMS)) {
                addContact(jid);
            }
            else if (findRoom(jid, null) == null) {
                createRoom(jid, null);
            }
        }
        for (Enumeration e = rooms.elements(); e.hasMoreElements();) {
            BaseRoom room = (BaseRoom) e.nextElement();
            if (room instanceof Room2 && room.isActive() && !((Room2) room).userJoined) {
                send(JOIN, request(room.jid, 0, false));
            }
        }
        refreshList();
    }

    /** Someone came into a room or left it: the room's tabs hear it before the occupants change. */
    private void onPresence(Object[] presence) {
        BaseRoom found = findRoom((String) presence[1], null);
        if (!(found instanceof Room2)) {
            return;
        }
        Room2 room = (Room2) found;
        String nick = (String) presence[2];
        String key = room.jid + '/' + nick;
        RoomEvent event = new RoomEvent(number(presence[3]), number(presence[5]));
        for (int i = 0; i < room.listeners.size(); i++) {
            ((Listener) room.listeners.elementAt(i)).onRoomEvent(key, event);
        }
        boolean self = nick.equalsIgnoreCase(UserProperties.getNick());
        if (event.presence == 1) {
            room.occupants.remove(key.toLowerCase());
        }
        else {
            room.occupants.put(key.toLowerCase(), new Occupant(number(presence[4]), nick));
            if (self) {
                room.moderator = number(presence[4]) == 3;
            }
        }
    }

    /**
     * A message in the room is not seen yet: its row in the chat list is marked, and a private
     * talk gets a tab in the chat screen, not selected, when the chat settings say to tell of them.
     */
    private void mark(BaseRoom room) {
        if (!room.isNotifying()) {
            return;
        }
        ChatScreen chat = (ChatScreen) Client.findScreen(211);
        if (chat != null && !room.isOccupiedRoom()) {
            chat.openRoom(room.jid, false);
        }
        ChatOwner owner = (ChatOwner) Client.findScreen(210);
        RoomListItem row = owner == null ? null : room.isOccupiedRoom() ? owner.getRoomIcon(room.jid) : owner.getUserIcon(room.jid);
        if (row != null) {
            row.setSelected(true);
        }
    }

    public void handlePlayerAction(Message2 message, MessageArg[] args) {
        this.handlePlayerEvent(message, args);
    }

    /** A player action or event of service 14 is shown as its text. */
    public void handlePlayerEvent(Message2 message, MessageArg[] args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i].value;
        }
        Client.showMessage(MessageFormatter.format(message.key, values));
    }
}
