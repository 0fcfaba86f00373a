package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 4, the chat. Rooms it offers
 * ("1@rooms"...), the rooms and contacts each account keeps in its list, who is in which room,
 * messages to a room (to everyone in it, the sender too) and to a user ("nick@users": to his
 * connections and back to the sender's), whom each account ignores (their messages are not
 * delivered to it), and the abuse reports, kept. A connection takes part once it asked for the
 * lists (1); it leaves its rooms when it closes. Every message needs the service authorized.
 */
final class ChatService extends AuthorizedService {
    static final int ID = 4;
    static final String ROOMS = "@rooms";
    static final String USERS = "@users";

    private final Accounts accounts;
    private final Map<String, String> roomNames = new LinkedHashMap<String, String>();
    private final Map<String, Set<ClientConnection>> occupants = new HashMap<String, Set<ClientConnection>>();
    private final Set<ClientConnection> connections = new LinkedHashSet<ClientConnection>();
    private final Map<Account, Set<String>> saved = new HashMap<Account, Set<String>>();
    private final Map<Account, Set<String>> ignored = new HashMap<Account, Set<String>>();
    /** The abuse reports, each "nick: text". */
    final List<String> reports = new ArrayList<String>();

    ChatService(Accounts accounts) {
        super(ID, "chat");
        this.accounts = accounts;
        String[] names = { "General", "Checkers", "Corners" };
        for (int i = 0; i < names.length; i++) {
            roomNames.put((i + 1) + ROOMS, names[i]);
            occupants.put((i + 1) + ROOMS, new LinkedHashSet<ClientConnection>());
        }
    }

    synchronized void handleAuthorized(ClientConnection c, int messageId, byte[] body) throws IOException {
        Account a = c.account();
        if (a == null || !c.isAuthorized(ID)) {
            GameServer.log(c + ": chat message " + messageId + " before the service is authorized, ignored");
            return;
        }
        Fields f = Fields.parse(body);
        switch (messageId) {
            case 1:
                lists(c, a);
                break;
            case 3:
                join(c, f.string(1));
                break;
            case 5:
                leave(c, f.string(1));
                break;
            case 7:
                message(c, a, f.string(1), f.string(2));
                break;
            case 9:
                set(ignored, a, f.string(1).toLowerCase(), f.intValue(2, 0) != 0);
                break;
            case 11:
                save(a, f.string(1), f.intValue(2, 0) != 0);
                break;
            case 13:
                reports.add(a.nick + ": " + f.string(1));
                GameServer.log(c + ": abuse report " + reports.size() + " kept");
                break;
            default:
                unknown(c, messageId);
        }
    }

    private static Set<String> of(Map<Account, Set<String>> sets, Account a) {
        Set<String> set = sets.get(a);
        if (set == null) {
            set = new LinkedHashSet<String>();
            sets.put(a, set);
        }
        return set;
    }

    private static void set(Map<Account, Set<String>> sets, Account a, String value, boolean in) {
        if (in) {
            of(sets, a).add(value);
        } else {
            of(sets, a).remove(value);
        }
    }

    private static String jid(Account a) {
        return a.nick + USERS;
    }

    /** Sends the message, and drops a connection that can't take it. */
    private void push(ClientConnection c, int messageId, RequestBuilder body) {
        try {
            send(c, messageId, body);
        } catch (IOException e) {
            GameServer.log(c + ": chat push failed: " + e);
        }
    }

    /**
     * 1 -> 2 {1: repeated Room {1: jid, 2: name, 3: type, 4: access mode}, 2: repeated saved jid,
     * 3: repeated ignored nick, 4: repeated jid of the users online}. The first time, the others
     * hear that the user came online (12).
     */
    private void lists(ClientConnection c, Account a) throws IOException {
        if (connections.add(c)) {
            userPresence(a, true);
        }
        RequestBuilder reply = RequestBuilder.create();
        for (Map.Entry<String, String> room : roomNames.entrySet()) {
            RequestBuilder info = RequestBuilder.create();
            info.writeString(1, room.getKey());
            info.writeString(2, room.getValue());
            reply.writeMessage(1, info.toByteArray());
        }
        for (String jid : of(saved, a)) {
            reply.writeString(2, jid);
        }
        for (String nick : of(ignored, a)) {
            reply.writeString(3, nick);
        }
        Set<String> online = new LinkedHashSet<String>();
        for (ClientConnection other : connections) {
            online.add(jid(other.account()));
        }
        for (String jid : online) {
            reply.writeString(4, jid);
        }
        send(c, 2, reply);
    }

    /** 12 {1: user jid, 2: online} to everyone else in the chat. */
    private void userPresence(Account a, boolean online) {
        RequestBuilder push = RequestBuilder.create();
        push.writeString(1, jid(a));
        push.writeBool(2, online);
        for (ClientConnection other : connections) {
            if (other.account() != a) {
                push(other, 12, push);
            }
        }
    }

    /** 10 {1: room jid, 2: nick, 3: presence (0 in, 1 out), 4: role (2 participant), 5: penalty}. */
    private void presence(ClientConnection to, String room, ClientConnection who, boolean in) {
        RequestBuilder push = RequestBuilder.create();
        push.writeString(1, room);
        push.writeString(2, who.account().nick);
        push.writeInt(3, in ? 0 : 1);
        push.writeInt(4, in ? 2 : 0);
        push.writeInt(5, 0);
        push(to, 10, push);
    }

    /** 3 {1: room jid} -> 4 {1: Status, 2: room jid}: code 1 and who is in the room, or 2 no such room. */
    private void join(ClientConnection c, String room) throws IOException {
        Set<ClientConnection> in = occupants.get(room);
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, in == null ? status(2, "There is no room " + room + ".") : status(1, null));
        reply.writeString(2, room);
        send(c, 4, reply);
        if (in != null && in.add(c)) {
            for (ClientConnection other : in) {
                presence(c, room, other, true);
                if (other != c) {
                    presence(other, room, c, true);
                }
            }
        }
    }

    /** 5 {1: room jid}: everyone who was in the room, the leaver too, hears 10 with presence 1. */
    private void leave(ClientConnection c, String room) {
        Set<ClientConnection> in = occupants.get(room);
        if (in != null && in.contains(c)) {
            for (ClientConnection other : in) {
                presence(other, room, c, false);
            }
            in.remove(c);
        }
    }

    /**
     * 7 {1: room or user jid, 2: text} -> 8 {1: conversation jid, 2: sender's nick, 3: text} to
     * each recipient that does not ignore the sender: in a room everyone in it (the sender only
     * when in it), to a user his connections (the conversation is the sender's jid) and the
     * sender's own (the conversation is the user's jid).
     */
    private void message(ClientConnection c, Account from, String to, String text) {
        Map<ClientConnection, String> recipients = new LinkedHashMap<ClientConnection, String>();
        Set<ClientConnection> in = occupants.get(to);
        Account user = to.endsWith(USERS) ? accounts.byNick(to.substring(0, to.length() - USERS.length())) : null;
        if (in != null && in.contains(c)) {
            for (ClientConnection other : in) {
                recipients.put(other, to);
            }
        } else if (user != null) {
            for (ClientConnection other : connections) {
                if (other.account() == user) {
                    recipients.put(other, jid(from));
                } else if (other.account() == from) {
                    recipients.put(other, jid(user));
                }
            }
        } else {
            GameServer.log(c + ": message to " + to + ", who is not there, dropped");
        }
        for (Map.Entry<ClientConnection, String> r : recipients.entrySet()) {
            if (!of(ignored, r.getKey().account()).contains(from.nick.toLowerCase())) {
                RequestBuilder push = RequestBuilder.create();
                push.writeString(1, r.getValue());
                push.writeString(2, from.nick);
                push.writeString(3, text);
                push(r.getKey(), 8, push);
            }
        }
    }

    /**
     * 11 {1: jid, 2: saved}: a user newly saved as a contact hears it as a player action of
     * service 14 (push 2 {1: {1: "_contactadded"}, 2: repeated {1: the nick}}).
     */
    private void save(Account a, String jid, boolean keep) {
        boolean added = keep && !of(saved, a).contains(jid);
        set(saved, a, jid, keep);
        Account user = added && jid.endsWith(USERS) ? accounts.byNick(jid.substring(0, jid.length() - USERS.length())) : null;
        if (user == null || user == a) {
            return;
        }
        RequestBuilder message = RequestBuilder.create();
        message.writeString(1, "_contactadded");
        RequestBuilder arg = RequestBuilder.create();
        arg.writeString(1, a.nick);
        RequestBuilder action = RequestBuilder.create();
        action.writeMessage(1, message.toByteArray());
        action.writeMessage(2, arg.toByteArray());
        for (ClientConnection other : connections) {
            if (other.account() == user) {
                try {
                    other.send(14, 2, action.toByteArray());
                } catch (IOException e) {
                    GameServer.log(other + ": player action failed: " + e);
                }
            }
        }
    }

    /** The connection closed: it leaves its rooms, and when it was the user's last the others hear he went offline. */
    synchronized void closed(ClientConnection c) {
        if (!connections.remove(c)) {
            return;
        }
        for (Map.Entry<String, Set<ClientConnection>> room : occupants.entrySet()) {
            if (room.getValue().remove(c)) {
                for (ClientConnection other : room.getValue()) {
                    presence(other, room.getKey(), c, false);
                }
            }
        }
        Set<Account> stillOnline = new HashSet<Account>();
        for (ClientConnection other : connections) {
            stillOnline.add(other.account());
        }
        if (!stillOnline.contains(c.account())) {
            userPresence(c.account(), false);
        }
    }
}
