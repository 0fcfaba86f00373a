package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 5, tournaments and sit-and-go.
 * It lists them (1/2) through the tournament index (19/20) and the list's filters (11/12), tells
 * about one (7/8, kept up to date while subscribed, 9 ends that), registers and unregisters
 * (5/6, commands 3 and 4: the entry fee is taken from the balance and given back) and runs a
 * sit-and-go once its seats are taken: its players meet two by two at game tables of the game
 * service, a loser may buy another game where rebuys are allowed (event 10, command 1), and the
 * winner and the runner-up are paid their prizes at the end (event 32 tells each player the
 * place). Registering for a sit-and-go invites the other users (event 15, answered with 27).
 * The messages are in stubs/server/README.md.
 */
final class TournamentService extends AuthorizedService {
    static final int ID = 5;
    /** How long a rebuy offer stands, in milliseconds. */
    static final long REBUY_TIME = 20000L;

    private final Accounts accounts;
    private final GameServer server;
    private final List<Tournament> tournaments = new ArrayList<Tournament>();
    /** Connection -> the tournaments it follows (7 with subscribe). */
    private final Map<ClientConnection, Set<Long>> subscriptions = new LinkedHashMap<ClientConnection, Set<Long>>();
    /** The connections that follow the lists (21, until 3). */
    private final Set<ClientConnection> listFollowers = new HashSet<ClientConnection>();
    private final Timer timer = new Timer("tournament-timer", true);
    private long lastId = 100;

    TournamentService(Accounts accounts, GameServer server) {
        super(ID, "tournaments");
        this.accounts = accounts;
        this.server = server;
        long hour = 3600000L;
        long now = System.currentTimeMillis();
        add(new Tournament(++lastId, "Sit & Go for two", true, 1, 2, 100, 10, 2, 0, 50));
        add(new Tournament(++lastId, "Sit & Go for four", true, 1, 2, 50, 10, 4, 0, 0));
        add(new Tournament(++lastId, "Corners Sit & Go", true, 2, 1, 10, 10, 2, 0, 0));
        add(new Tournament(++lastId, "Evening checkers cup", false, 1, 2, 200, 5, 16, now + 2 * hour, 0));
        add(new Tournament(++lastId, "Corners championship", false, 2, 1, 500, 5, 32, now + 5 * hour, 0));
    }

    private void add(Tournament t) {
        tournaments.add(t);
    }

    synchronized void handleAuthorized(ClientConnection c, int messageId, byte[] body) throws IOException {
        Fields f = Fields.parse(body);
        if (!c.isAuthorized(ID)) {
            if (messageId % 2 == 1 && messageId != 3 && messageId != 9 && messageId != 21) {
                RequestBuilder reply = RequestBuilder.create();
                reply.writeMessage(1, status(2, "Authorize the service first"));
                send(c, messageId + 1, reply);
            }
            return;
        }
        switch (messageId) {
            case 1:
                list(c, f);
                break;
            case 3:
                listFollowers.remove(c);
                break;
            case 5:
                command(c, f.longValue(1), f.intValue(2, 0), f.intValue(3, 0));
                break;
            case 7:
                info(c, f.longValue(1), f.intValue(3, 0) == 1);
                break;
            case 9:
                if (subscriptions.containsKey(c)) {
                    subscriptions.get(c).remove(f.longValue(1));
                }
                break;
            case 11:
                filters(c);
                break;
            case 19:
                index(c, f.intValue(2, 0));
                break;
            case 21:
                listFollowers.add(c);
                break;
            case 27:
                answer(c, f.string(2), f.intValue(3, 0) == 1, f.string(4));
                break;
            default:
                unknown(c, messageId);
        }
    }

    synchronized void closed(ClientConnection c) {
        subscriptions.remove(c);
        listFollowers.remove(c);
    }

    private Tournament find(Long id) {
        for (Tournament t : tournaments) {
            if (id != null && t.id == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * 19 {1: 2, 2: category} -> 20 {1: repeated {1: type (1 sit-and-go, 2 tournament), 2: id}}: the
     * open ones of the game kind; the categories number the kinds as the client's Keys.gameKinds do
     * (2 checkers, 3 corners), one above the tables' game kind.
     */
    private void index(ClientConnection c, int category) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        for (Tournament t : tournaments) {
            if (t.gameKind + 1 == category && t.state != Tournament.OVER) {
                RequestBuilder entry = RequestBuilder.create();
                entry.writeInt(1, t.sitAndGo ? 1 : 2);
                entry.writeInt(2, (int) t.id);
                reply.writeMessage(1, entry.toByteArray());
            }
        }
        send(c, 20, reply);
    }

    /** 11 {1: kind} -> 12 {1: Status, 2: repeated ParameterSnapshot}: the game ("gamekind": 1 checkers, 2 corners). */
    private void filters(ClientConnection c) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(1, null));
        RequestBuilder definition = RequestBuilder.create();
        definition.writeMessage(1, setting("gamekind", 1, false, 1));
        reply.writeMessage(2, definition.toByteArray());
        send(c, 12, reply);
    }

    /**
     * 1 {1: 2, 2: kind, 3: from, 4: to, 5: repeated SeatInfo filter} -> 2 {1: Status, 2: repeated
     * TournamentInfo}: the tournaments of the kind that are not over and pass the filters, from
     * position from up to to.
     */
    private void list(ClientConnection c, Fields f) throws IOException {
        int kind = f.intValue(2, 0);
        int gameKind = 0;
        for (byte[] filter : f.messages(5)) {
            Fields parameter = Fields.parse(filter);
            if ("gamekind".equals(parameter.string(1))) {
                gameKind = Fields.parse(parameter.bytes(2)).intValue(1, 0);
            }
        }
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(1, null));
        int position = 0;
        for (Tournament t : tournaments) {
            if (t.state != Tournament.OVER && (kind == 1) == t.sitAndGo && (gameKind == 0 || t.gameKind == gameKind)) {
                if (position >= f.intValue(3, 0) && position < f.intValue(4, 0)) {
                    reply.writeMessage(2, info(t, c.account(), false));
                }
                position++;
            }
        }
        send(c, 2, reply);
    }

    /** 7 {1: id, 2: info type, 3: subscribe} -> 8 {1: Status, 2: TournamentInfo}; then 8 again on each change. */
    private void info(ClientConnection c, Long id, boolean subscribe) throws IOException {
        Tournament t = find(id);
        RequestBuilder reply = RequestBuilder.create();
        if (t == null) {
            reply.writeMessage(1, status(3, "No such tournament"));
            send(c, 8, reply);
            return;
        }
        if (subscribe) {
            if (!subscriptions.containsKey(c)) {
                subscriptions.put(c, new HashSet<Long>());
            }
            subscriptions.get(c).add(t.id);
        }
        reply.writeMessage(1, status(1, null));
        reply.writeMessage(2, info(t, c.account(), true));
        send(c, 8, reply);
    }

    /** 5 {1: id, 2: command, 3: parameter} -> 6 {1: Status}. */
    private void command(ClientConnection c, Long id, int command, int parameter) throws IOException {
        Account a = c.account();
        Tournament t = find(id);
        if (command == 1 && parameter == 2) {
            declineRebuy(a);
            return;
        }
        String refusal = null;
        if (t == null) {
            refusal = "No such tournament";
        } else if (command == 3) {
            refusal = register(c, a, t);
        } else if (command == 4) {
            refusal = unregister(a, t);
        } else if (command == 1) {
            refusal = rebuy(a, t);
        } else {
            refusal = "This cannot be done now";
        }
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, refusal == null ? status(1, null) : status(refusal.startsWith("Not enough") ? 4 : 3, refusal));
        send(c, 6, reply);
        if (refusal == null) {
            server.pushProperties(a);
            changed(t);
            if (command == 3 && t.sitAndGo && t.players.size() == t.seats) {
                start(t);
            }
        }
    }

    private String register(ClientConnection c, Account a, Tournament t) throws IOException {
        if (t.state != Tournament.OPEN || t.players.size() >= t.seats) {
            return "Registration is closed";
        }
        if (t.players.contains(a)) {
            return "You are registered already";
        }
        if (!Tournament.pay(a, t.moneyType, t.cost())) {
            return String.format(Locale.ROOT, "Not enough %s: the entry costs %d", t.money(), t.cost());
        }
        t.players.add(a);
        if (t.sitAndGo && t.players.size() < t.seats) {
            invite(c, a, t);
        }
        return null;
    }

    private String unregister(Account a, Tournament t) {
        if (t.state != Tournament.OPEN || !t.players.remove(a)) {
            return "You are not registered";
        }
        Tournament.give(a, t.moneyType, t.cost());
        return null;
    }

    /** Event 15 to the other users authorized here: the registering one invites them. */
    private void invite(ClientConnection from, Account inviter, Tournament t) throws IOException {
        for (ClientConnection other : server.connections()) {
            Account a = other.account();
            if (other != from && a != null && a != inviter && other.isAuthorized(ID) && !t.players.contains(a)) {
                RequestBuilder event = event(15, null);
                event.writeString(7, inviter.nick);
                event.writeMessage(9, info(t, a, false));
                push(other, 30, event);
            }
        }
    }

    /**
     * 27 {1: tournament, 2: inviter, 3: declined, 4: reason} -> 28 {1: Status}; the inviter hears
     * the answer (event 11 with its text).
     */
    private void answer(ClientConnection c, String inviter, boolean declined, String reason) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(1, null));
        send(c, 28, reply);
        Account to = accounts.byNick(inviter);
        if (to != null) {
            RequestBuilder event = event(11, null);
            event.writeString(3, c.account().nick + (declined ? " declines: " + reason : " accepts the invitation"));
            pushTo(to, event);
        }
    }

    /** Seats the players two by two at game tables; an odd one waits for the next round. */
    private void start(Tournament t) throws IOException {
        t.state = Tournament.RUNNING;
        t.startedAt = System.currentTimeMillis();
        t.remaining.addAll(t.players);
        nextRound(t);
        changed(t);
        Tournament fresh = t.copy(++lastId);
        add(fresh);
        changed(fresh);
    }

    /** Opens a game table for each pair and tells its players about the tournament there (event 8). */
    private void nextRound(Tournament t) throws IOException {
        for (int i = 0; i + 1 < t.remaining.size(); i += 2) {
            Account[] pair = {t.remaining.get(i), t.remaining.get(i + 1)};
            int tableId = server.lobby().tournamentTable(t.id, t.gameKind, pair);
            t.tables.put(tableId, pair);
            for (Account a : pair) {
                RequestBuilder event = event(8, (long) tableId);
                event.writeMessage(9, info(t, a, false));
                pushTo(a, event);
            }
        }
    }

    /**
     * The game at a tournament table ended (winner null for a draw, which is played again): the
     * loser is out unless he buys another game. It is seen to on the timer's thread, so the game
     * service's lock and this one are never held the other way round.
     */
    void gameOver(final int tableId, final Account winner) {
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    settle(tableId, winner);
                } catch (IOException e) {
                    GameServer.log("table " + tableId + ": " + e);
                }
            }
        }, 0);
    }

    private synchronized void settle(int tableId, Account winner) throws IOException {
        for (Tournament t : tournaments) {
            Account[] pair = t.tables.get(tableId);
            if (pair != null && t.state == Tournament.RUNNING) {
                Account loser = pair[0] == winner ? pair[1] : pair[0];
                if (winner == null) {
                    server.lobby().tournamentGame(tableId);
                } else if (t.rebuyCash > 0) {
                    offerRebuy(t, loser, tableId);
                } else {
                    out(t, loser, tableId);
                }
                return;
            }
        }
    }

    private void offerRebuy(final Tournament t, final Account loser, final int tableId) throws IOException {
        t.rebuyOffers.put(loser, tableId);
        RequestBuilder event = event(10, (long) tableId);
        event.writeLong(4, REBUY_TIME);
        pushTo(loser, event);
        timer.schedule(new TimerTask() {
            public void run() {
                declineRebuy(loser);
            }
        }, REBUY_TIME);
    }

    private String rebuy(Account a, Tournament t) throws IOException {
        Integer tableId = t.rebuyOffers.get(a);
        if (tableId == null) {
            return "No rebuy is offered";
        }
        if (!Tournament.pay(a, t.moneyType, t.rebuyCash)) {
            return String.format(Locale.ROOT, "Not enough %s: a rebuy costs %d", t.money(), t.rebuyCash);
        }
        t.rebuyOffers.remove(a);
        t.rebuyCount++;
        server.lobby().tournamentGame(tableId);
        return null;
    }

    synchronized void declineRebuy(Account a) {
        for (Tournament t : tournaments) {
            Integer tableId = t.rebuyOffers.remove(a);
            if (tableId != null) {
                try {
                    out(t, a, tableId);
                } catch (IOException e) {
                    GameServer.log("tournament " + t.id + ": " + e);
                }
            }
        }
    }

    /** The loser leaves the table (event 13, state 3 for him); the winner waits for the next round, or has won. */
    private void out(Tournament t, Account loser, int tableId) throws IOException {
        RequestBuilder event = event(13, (long) tableId);
        event.writeString(7, loser.nick);
        event.writeInt(8, 3);
        pushTo(loser, event);
        t.tables.remove(tableId);
        t.remaining.remove(loser);
        place(t, loser, t.remaining.size() + 1, tableId);
        if (t.remaining.size() == 1) {
            Account winner = t.remaining.get(0);
            t.state = Tournament.OVER;
            place(t, winner, 1, tableId);
        } else if (t.tables.isEmpty()) {
            nextRound(t);
        }
        changed(t);
    }

    /** Pays the place's prize and tells the player (event 32 about the table). */
    private void place(Tournament t, Account a, int place, int tableId) throws IOException {
        t.places.put(a, place);
        int prize = t.prize(place);
        if (prize > 0) {
            Tournament.give(a, t.moneyType, prize);
            server.pushProperties(a);
        }
        RequestBuilder event = event(32, (long) tableId);
        event.writeMessage(6, member(t, a));
        pushTo(a, event);
    }

    /** Sends the tournament's info to those who follow it and its summary to those who follow the lists. */
    private void changed(Tournament t) throws IOException {
        for (ClientConnection c : new ArrayList<ClientConnection>(subscriptions.keySet())) {
            if (subscriptions.get(c).contains(t.id)) {
                RequestBuilder update = RequestBuilder.create();
                update.writeMessage(1, status(1, null));
                update.writeMessage(2, info(t, c.account(), true));
                push(c, 8, update);
            }
        }
        for (ClientConnection c : new ArrayList<ClientConnection>(listFollowers)) {
            RequestBuilder event = RequestBuilder.create();
            event.writeInt(1, t.state == Tournament.OVER ? 2 : 1);
            event.writeLong(2, t.id);
            event.writeMessage(3, info(t, c.account(), false));
            push(c, 32, event);
        }
    }

    /** A push to a connection; one that has gone away is forgotten. */
    private void push(ClientConnection c, int messageId, RequestBuilder body) {
        try {
            send(c, messageId, body);
        } catch (IOException e) {
            subscriptions.remove(c);
            listFollowers.remove(c);
        }
    }

    private void pushTo(Account a, RequestBuilder event) {
        for (ClientConnection c : server.connections()) {
            if (c.account() == a && c.isAuthorized(ID)) {
                push(c, 30, event);
            }
        }
    }

    /** Event 30 {1: type, 2: id}; the caller adds the rest. */
    private static RequestBuilder event(int type, Long id) {
        RequestBuilder event = RequestBuilder.create();
        event.writeInt(1, type);
        if (id != null) {
            event.writeLong(2, id);
        }
        return event;
    }

    /** TournamentEvent {1: nick, 2: state (1 in, 3 out), 3: place, 4: prize, 6: key}. */
    private static byte[] member(Tournament t, Account a) {
        RequestBuilder m = RequestBuilder.create();
        m.writeString(1, a.nick);
        Integer place = t.places.get(a);
        m.writeInt(2, place == null ? 1 : 3);
        if (place == null && t.state == Tournament.RUNNING) {
            m.writeLong(5, Tournament.STACK);
        }
        if (place != null) {
            m.writeInt(3, place);
            if (t.prize(place) > 0) {
                m.writeString(4, t.prize(place) + " " + t.money());
            }
        }
        m.writeString(6, a.nick.toLowerCase(Locale.ROOT));
        return m.toByteArray();
    }

    /** SeatInfo {1: name, 2: {1: number, 2: long}, 3: order}. */
    private static byte[] setting(String name, long value, boolean isLong, int order) {
        RequestBuilder v = RequestBuilder.create();
        if (isLong) {
            v.writeLong(2, value);
        } else {
            v.writeInt(1, (int) value);
        }
        RequestBuilder s = RequestBuilder.create();
        s.writeString(1, name);
        s.writeMessage(2, v.toByteArray());
        s.writeInt(3, order);
        return s.toByteArray();
    }

    /** The TournamentInfo as the viewer sees it; full adds the players, prizes and tables. */
    private byte[] info(Tournament t, Account viewer, boolean full) {
        long now = System.currentTimeMillis();
        RequestBuilder b = RequestBuilder.create();
        b.writeLong(1, t.id);
        b.writeString(2, t.name);
        b.writeString(3, (t.gameKind == 1 ? "Checkers" : "Corners") + ", " + t.seats + " players, knockout");
        b.writeInt(4, t.state);
        b.writeInt(5, t.sitAndGo ? 3 : 2);
        b.writeInt(6, t.sitAndGo ? 3 : 2);
        b.writeInt(7, t.sitAndGo ? 3 : 2);
        RequestBuilder details = RequestBuilder.create();
        details.writeInt(1, t.sitAndGo ? 1 : 2);
        details.writeInt(2, t.sitAndGo ? 1 : 0);
        details.writeInt(3, t.moneyType);
        details.writeInt(4, 1);
        details.writeInt(5, 0);
        b.writeMessage(8, details.toByteArray());
        b.writeInt(9, t.gameKind);
        if (full) {
            for (Account a : t.players) {
                b.writeMessage(10, member(t, a));
            }
            for (int place = 1; place <= t.field(); place++) {
                if (t.prize(place) > 0) {
                    RequestBuilder prize = RequestBuilder.create();
                    prize.writeInt(1, place);
                    prize.writeString(2, t.prize(place) + " " + t.money());
                    b.writeMessage(11, prize.toByteArray());
                }
            }
            int n = 0;
            for (Map.Entry<Integer, Account[]> table : t.tables.entrySet()) {
                RequestBuilder m = RequestBuilder.create();
                m.writeInt(1, table.getKey());
                m.writeString(2, String.valueOf(++n));
                m.writeBool(3, table.getValue()[0] == viewer || table.getValue()[1] == viewer);
                for (Account a : table.getValue()) {
                    RequestBuilder player = RequestBuilder.create();
                    player.writeString(1, a.nick);
                    player.writeLong(2, Tournament.STACK);
                    m.writeMessage(4, player.toByteArray());
                }
                b.writeMessage(12, m.toByteArray());
            }
        }
        int order = 0;
        b.writeMessage(13, setting("feetype", 1, false, ++order));
        b.writeMessage(13, setting("feecash", t.fee, false, ++order));
        b.writeMessage(13, setting("feerake", t.rakePercent, false, ++order));
        b.writeMessage(13, setting("members", t.seats, false, ++order));
        b.writeMessage(13, setting("starttime", t.sitAndGo ? (t.startedAt > 0 ? t.startedAt : now) : t.startsAt, true, ++order));
        if (t.rebuyCash > 0) {
            b.writeMessage(13, setting("rebuys", 1, false, ++order));
            b.writeMessage(13, setting("rebuynumber", 0, false, ++order));
            b.writeMessage(13, setting("rebuystack", Tournament.STACK, false, ++order));
            b.writeMessage(13, setting("rebuycash", t.rebuyCash, false, ++order));
            b.writeInt(28, t.rebuyCount);
            b.writeInt(29, 0);
        }
        b.writeInt(18, t.pool());
        b.writeInt(20, t.players.size());
        b.writeInt(21, t.remaining.size());
        boolean registered = t.players.contains(viewer);
        Integer table = t.tableOf(viewer);
        int phase = !registered ? 1 : t.state == Tournament.OPEN ? 6 : t.places.containsKey(viewer) ? 3 : table != null ? 2 : 6;
        b.writeInt(22, phase);
        b.writeInt(23, t.state == Tournament.OPEN ? 1 : 0);
        if (table != null) {
            b.writeLong(24, table);
        }
        if (!t.sitAndGo && t.state == Tournament.OPEN) {
            b.writeLong(25, t.startsAt - now);
            b.writeLong(26, t.startsAt - now);
        }
        if (t.state == Tournament.RUNNING) {
            b.writeLong(27, now - t.startedAt);
        }
        return b.toByteArray();
    }
}
