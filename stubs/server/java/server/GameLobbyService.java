package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import unnamed.FilterValue;
import unnamed.RequestBuilder;
import unnamed.SeatInfo;

/**
 * Stand-in for the game server (not the real server): service 2, game lobby and tables. Its
 * authorization (1/2, 69), the tables of each category (list 9/10; create 31, join 15, open again
 * 29, all answered by the table status 16; leave 33/34), the seats (sit 13/14, stand up 17/18),
 * the games (started when both seats are taken, or for the next game of a match when both are
 * ready 25; moves and draw messages 6, relayed to everyone at the table and echoed; resign; the
 * clocks; the end with results, ratings and bets), quick game (55/56, 57), the forms' parameters
 * (35/36, 37/38), table chat (53), invitations (39/40, 20), where a player plays (61/62) and the
 * number of players online (63/64). Table events go out as message 100. The protocol is in stubs/server/README.md.
 */
final class GameLobbyService extends Service {
    private final GameServer server;
    private final Accounts accounts;
    private final Map<Integer, Table> tables = new TreeMap<Integer, Table>();
    private int lastTableId;
    private long lastGameId;

    GameLobbyService(GameServer server, Accounts accounts) {
        super(2, "game");
        this.server = server;
        this.accounts = accounts;
        Timer clocks = new Timer("server-clocks", true);
        clocks.schedule(new TimerTask() {
            public void run() {
                timeouts();
            }
        }, 250, 250);
    }

    synchronized void handle(ClientConnection c, int messageId, byte[] body) throws IOException {
        Fields f = Fields.parse(body);
        if (messageId == 1) {
            authorize(c, f);
            return;
        }
        if (messageId == 69) {
            return; // the client is done authorizing; nothing to answer
        }
        if (!c.isAuthorized(id)) {
            GameServer.log(c + ": service 2 not authorized, message " + messageId + " ignored");
            return;
        }
        Account me = c.account();
        Table t = tables.get(f.intValue(messageId == 29 ? 2 : 1, -1));
        switch (messageId) {
            case 9:
                list(c, f);
                break;
            case 15:
            case 29:
                open(c, t, messageId);
                break;
            case 31:
                open(c, create(parameters(f, 3)), 31);
                break;
            case 13:
                sit(c, t, Fields.parse(f.bytes(2)).intValue(1, 0) - 1);
                break;
            case 17:
                standUp(t, t == null ? -1 : t.seatOf(me), "giveup");
                send(c, 18, reply(t == null ? 2 : 1, t == null ? "No such table" : null));
                break;
            case 33:
                leave(c, t);
                break;
            case 25:
                ready(t, me);
                break;
            case 35:
            case 37:
            case 55:
                definitions(c, messageId);
                break;
            case 57:
                match(c, parameters(f, 2));
                break;
            case 6:
                move(t, me, f.bytes(2));
                break;
            case 53:
                chat(t, me, f.string(3));
                break;
            case 61:
                whereIs(c, f.string(1));
                break;
            case 63: {
                int online = 0;
                for (Account a : accounts.all()) {
                    online += server.isOnline(a) ? 1 : 0;
                }
                RequestBuilder count = RequestBuilder.create();
                count.writeInt(1, online);
                send(c, 64, count);
                break;
            }
            case 39:
                invite(c, f.string(1), tables.get(f.intValue(2, -1)));
                break;
            case 49:
                if (t != null && t.seatOf(me) >= 0) {
                    t.sittingOut[t.seatOf(me)] = f.intValue(3, 0) != 0;
                }
                send(c, 50, reply(t == null ? 2 : 1, t == null ? "No such table" : null));
                break;
            default:
                unknown(c, messageId);
        }
    }

    /** Grants the requested services the server knows, when the connection is logged in. */
    private void authorize(ClientConnection c, Fields request) throws IOException {
        boolean loggedIn = c.account() != null;
        List<Integer> granted = new ArrayList<Integer>();
        List<Integer> refused = new ArrayList<Integer>();
        for (int serviceId : request.ints(1)) {
            if (loggedIn && server.knowsService(serviceId)) {
                c.authorize(serviceId);
                granted.add(serviceId);
            } else {
                refused.add(serviceId);
            }
        }
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, loggedIn ? status(1, null) : status(2, "Log in first"));
        for (int serviceId : granted) {
            reply.writeInt(2, serviceId);
        }
        for (int serviceId : refused) {
            reply.writeInt(3, serviceId);
        }
        send(c, 2, reply);
    }

    private static RequestBuilder reply(int code, String message) {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(code, message));
        return reply;
    }

    /** The parameters (SeatInfo) in a repeated field, by name: their numbers, or texts. */
    private static Map<String, Object> parameters(Fields f, int field) throws IOException {
        Map<String, Object> values = new TreeMap<String, Object>();
        for (byte[] bytes : f.messages(field)) {
            SeatInfo p = new SeatInfo();
            p.mergeFrom(bytes);
            if (p.value != null) {
                values.put(p.name, p.value.number != null ? p.value.number : p.value.text);
            }
        }
        return values;
    }

    private static int number(Map<String, Object> values, String name, int absent) {
        Object v = values.get(name);
        return v instanceof Integer ? ((Integer) v).intValue() : absent;
    }

    private Table create(Map<String, Object> p) {
        Object category = p.get("gametype");
        Table t = new Table(++lastTableId, category instanceof String ? (String) category : "ordinary",
                number(p, "gamekind", 1) == 2 ? 2 : 1, Math.max(0, number(p, "matchto", 0)),
                Math.max(1, number(p, "partytime", 5)), Math.max(0, number(p, "bet", 0)));
        tables.put(t.id, t);
        GameServer.log("table " + t.id + " (" + t.category + ", kind " + t.kind + ") created");
        return t;
    }

    /** 9 {3: repeated filter} -> 10 {1: Status, 2: repeated TableInfo, 3: int32 count}. */
    private void list(ClientConnection c, Fields f) throws IOException {
        Map<String, Object> filters = parameters(f, 3);
        Object category = filters.get("gametype");
        int kind = number(filters, "gamekind", 0);
        RequestBuilder reply = reply(1, null);
        int count = 0;
        for (Table t : tables.values()) {
            if ((category == null || category.equals(t.category)) && (kind == 0 || kind == t.kind)) {
                reply.writeMessage(2, tableInfo(t));
                count++;
            }
        }
        reply.writeInt(3, count);
        send(c, 10, reply);
    }

    private byte[] tableInfo(Table t) {
        RequestBuilder b = RequestBuilder.create();
        b.writeInt(1, t.id);
        b.writeString(2, t.category);
        RequestBuilder props = RequestBuilder.create();
        props.writeMessage(2, property("gamekind", t.kind));
        props.writeMessage(2, property("matchto", t.matchTo));
        props.writeMessage(2, property("partytime", t.minutes));
        if (t.bet > 0) {
            props.writeMessage(2, property("bet", t.bet));
        }
        props.writeMessage(2, new SeatInfo("gametype", new FilterValue(t.category), 0).toBytes());
        b.writeMessage(4, props.toByteArray());
        if (t.tournamentId > 0) {
            b.writeLong(10, t.tournamentId);
            b.writeInt(11, 2);
        }
        int number = 0;
        int count = 0;
        for (Table other : tables.values()) {
            if (other.category.equals(t.category)) {
                count++;
                number += other.id <= t.id ? 1 : 0;
            }
        }
        b.writeInt(5, number);
        b.writeInt(6, count);
        for (int i = 0; i < 2; i++) {
            if (t.seats[i] != null) {
                RequestBuilder user = RequestBuilder.create();
                user.writeString(1, t.seats[i].nick);
                RequestBuilder player = RequestBuilder.create();
                player.writeInt(1, i + 1);
                player.writeMessage(2, user.toByteArray());
                b.writeMessage(8, player.toByteArray());
            }
        }
        return b.toByteArray();
    }

    private static byte[] property(String name, int number) {
        FilterValue value = new FilterValue();
        value.number = new Integer(number);
        return new SeatInfo(name, value, 0).toBytes();
    }

    /**
     * Opens the table for the connection (join 15, again 29, a new table 31, a quick game 57):
     * the table status 16 {1: Status, 2: TableInfo, 3: StatusInfo while a game is on}, then the
     * seats taken and the clocks as events.
     */
    private void open(ClientConnection c, Table t, int request) throws IOException {
        if (t == null) {
            send(c, 16, reply(2, "No such table"));
            return;
        }
        t.watchers.add(c);
        RequestBuilder reply = reply(1, null);
        reply.writeMessage(2, tableInfo(t));
        if (t.game != null) {
            reply.writeMessage(3, state(t, c.account()));
        }
        send(c, 16, reply);
        for (int i = 0; i < 2; i++) {
            if (t.seats[i] != null) {
                seatEvent(c, t, i);
            }
            if (t.game != null) {
                clockEvent(c, t, i);
            }
        }
    }

    /** Event 100 {1: type, 2: table id, 4: seat id ...} to one connection. */
    private RequestBuilder event(Table t, int type) {
        RequestBuilder e = RequestBuilder.create();
        e.writeInt(1, type);
        e.writeInt(2, t.id);
        return e;
    }

    private void broadcast(Table t, RequestBuilder e) throws IOException {
        for (ClientConnection c : new ArrayList<ClientConnection>(t.watchers)) {
            send(c, 100, e);
        }
    }

    /** Type 1: someone sits in the seat (3: nick, 10: user id, 12: 1 connected, 17: rating). */
    private void seatEvent(ClientConnection only, Table t, int seat) throws IOException {
        Account a = t.seats[seat];
        RequestBuilder e = event(t, 1);
        e.writeString(3, a.nick);
        e.writeInt(4, seat + 1);
        e.writeInt(10, a.userId);
        e.writeInt(12, server.isOnline(a) ? 1 : 3);
        e.writeString(17, "R " + rating(a, t.kind));
        if (only != null) {
            send(only, 100, e);
        } else {
            broadcast(t, e);
        }
    }

    /** Type 8: the seat's clock (5: milliseconds left, 12: 2 while it runs, else 0). */
    private void clockEvent(ClientConnection only, Table t, int seat) throws IOException {
        RequestBuilder e = event(t, 8);
        e.writeInt(4, seat + 1);
        e.writeLong(5, Math.max(0, t.clock(seat)));
        e.writeInt(12, t.game != null && seat == t.mover() ? 2 : 0);
        if (only != null) {
            send(only, 100, e);
        } else {
            broadcast(t, e);
        }
    }

    private static int rating(Account a, int kind) {
        Integer r = a.ratings.get(kind);
        return r == null ? 0 : r.intValue();
    }

    /**
     * The game as the viewer loads it (StatusInfo): 1 the game in the Settings layout (flow state,
     * input, kind, white to move, the viewer's colour, the two counters, the cells, the move
     * number), 2 the match score in match play, 3 each seat (Envelope: seat id, Range {colour,
     * draw offers}, clock).
     */
    private byte[] state(Table t, Account viewer) {
        int colour = Math.max(0, t.seatOf(viewer));
        unnamed.Board board = t.game.board;
        RequestBuilder game = RequestBuilder.create();
        game.writeInt(1, 2);
        game.writeInt(2, t.seatOf(viewer) == t.mover() ? 1 : 0);
        game.writeInt(4, t.kind);
        game.writeBool(5, t.game.whiteToMove);
        game.writeInt(6, colour);
        game.writeInt(7, board.scoreOf((byte) (t.kind == 1 ? 1 : 0)));
        game.writeInt(8, board.scoreOf((byte) (t.kind == 1 ? 0 : 1)));
        game.writeMessage(14, board.toBytes());
        game.writeInt(15, board.getMoveCounter());
        RequestBuilder s = RequestBuilder.create();
        s.writeMessage(1, game.toByteArray());
        if (t.matchTo > 0) {
            RequestBuilder matchScore = RequestBuilder.create();
            matchScore.writeInt(1, t.scores.size() + 1);
            matchScore.writeInt(2, 1);
            matchScore.writeInt(4, 2);
            for (int[] score : t.scores) {
                matchScore.writeInt(3, score[0]);
                matchScore.writeInt(5, score[1]);
            }
            matchScore.writeInt(6, t.matchTo);
            s.writeMessage(2, matchScore.toByteArray());
        }
        for (int i = 0; i < 2; i++) {
            RequestBuilder range = RequestBuilder.create();
            range.writeInt(3, i);
            range.writeBool(4, false);
            range.writeInt(5, t.drawOffers[i]);
            RequestBuilder player = RequestBuilder.create();
            player.writeInt(2, i + 1);
            player.writeMessage(3, range.toByteArray());
            player.writeLong(5, Math.max(0, t.clock(i)));
            s.writeMessage(3, player.toByteArray());
        }
        return s.toByteArray();
    }

    /** 13 {1: table, 2: {1: seat}} -> 14 {1: Status, 2: table, 3: seat, 4: true}; then event 1. */
    private void sit(ClientConnection c, Table t, int seat) throws IOException {
        Account me = c.account();
        String refusal = null;
        if (t == null || !t.watchers.contains(c)) {
            refusal = "Open the table first";
        } else if (seat < 0 || seat > 1 || t.seats[seat] != null || t.seatOf(me) >= 0) {
            refusal = "The seat is taken";
        } else if (t.bet > balance(me, t) ) {
            refusal = "Not enough " + t.category + " for the bet";
        }
        RequestBuilder reply = reply(refusal == null ? 1 : refusal.startsWith("Not") ? 4 : 2, refusal);
        if (refusal == null) {
            reply.writeInt(2, t.id);
            reply.writeInt(3, seat + 1);
            reply.writeBool(4, true);
        }
        send(c, 14, reply);
        if (refusal == null) {
            t.seats[seat] = me;
            seatEvent(null, t, seat);
            if (t.full() && t.game == null && t.scores.isEmpty()) {
                startGame(t);
            }
        }
    }

    private static int balance(Account a, Table t) {
        return "jagmoney".equals(t.category) ? a.totalJm - a.blockedJm : a.totalChips - a.blockedChips;
    }

    private void block(Account a, Table t, int amount) {
        if ("jagmoney".equals(t.category)) {
            a.blockedJm += amount;
        } else {
            a.blockedChips += amount;
        }
    }

    /**
     * A game starts: its bets are blocked, then event 3 (5: game id, 6: the table with its players,
     * 7: the game as each sees it) and the clocks.
     */
    private void startGame(Table t) throws IOException {
        t.start(++lastGameId);
        for (Account a : t.seats) {
            block(a, t, t.bet);
            server.pushProperties(a);
        }
        for (ClientConnection c : new ArrayList<ClientConnection>(t.watchers)) {
            RequestBuilder e = event(t, 3);
            e.writeLong(5, t.gameId);
            e.writeMessage(6, tableInfo(t));
            e.writeMessage(7, state(t, c.account()));
            send(c, 100, e);
        }
        clockEvent(null, t, 0);
        clockEvent(null, t, 1);
        GameServer.log("table " + t.id + ": game " + t.gameId + " starts, " + t.seats[0].nick + " - " + t.seats[1].nick);
    }

    /** 25: ready for the next game of the match; it starts when both are. */
    private void ready(Table t, Account me) throws IOException {
        if (t != null && t.seatOf(me) >= 0 && t.game == null) {
            t.ready[t.seatOf(me)] = true;
            if (t.full() && t.ready[0] && t.ready[1]) {
                startGame(t);
            }
        }
    }

    /**
     * 6 {1: table, 2: Snapshot {1: version, 2: repeated point {1: x, 2: y}}, 3: game id}: 1 a move
     * of the side to move, played on the table's rules; 3 a draw offer, 4 declined, 5 accepted
     * (the game is drawn), 2 resign. Relayed as event 4 (4: seat, 13: the message) to everyone at
     * the table, the sender too; a move is followed by the clocks and, when it ends the game, the
     * results.
     */
    private void move(Table t, Account me, byte[] snapshot) throws IOException {
        int seat = t == null || t.game == null ? -1 : t.seatOf(me);
        if (seat < 0) {
            return;
        }
        Fields message = Fields.parse(snapshot);
        int version = message.intValue(1, 0);
        if (version == 1) {
            List<byte[]> points = message.messages(2);
            int[][] path = new int[points.size()][];
            for (int i = 0; i < path.length; i++) {
                Fields point = Fields.parse(points.get(i));
                path[i] = new int[] { point.intValue(1, -1), point.intValue(2, -1) };
            }
            if (seat != t.mover() || !t.play(path)) {
                GameServer.log("table " + t.id + ": move of " + me.nick + " refused");
                return;
            }
        } else if (version == 3) {
            t.drawOffered = seat;
            t.drawOffers[seat]++;
        } else if (version == 5 && t.drawOffered != 1 - seat) {
            return;
        }
        RequestBuilder e = event(t, 4);
        e.writeInt(4, seat + 1);
        e.writeMessage(13, snapshot);
        broadcast(t, e);
        if (version == 1) {
            t.drawOffered = -1;
            clockEvent(null, t, 0);
            clockEvent(null, t, 1);
            int winner = t.winner();
            if (winner >= 0) {
                end(t, winner, "ordinary");
            }
        } else if (version == 2) {
            end(t, 1 - seat, "giveup");
        } else if (version == 5) {
            end(t, 2, "ordinary");
        }
    }

    /** Ends the game every quarter second where a running clock has run out. */
    private synchronized void timeouts() {
        for (Table t : new ArrayList<Table>(tables.values())) {
            if (t.game != null && t.clock(t.mover()) <= 0) {
                try {
                    end(t, 1 - t.mover(), "timeout");
                } catch (IOException e) {
                    GameServer.log("table " + t.id + ": " + e);
                }
            }
        }
    }

    /**
     * The game is over (winner: seat index, 2 a draw): ratings and bets settle, event 5 with the
     * results (8: repeated GameResult {1: nick, 2: outcome, 3: reason, 4: repeated match score
     * after each game in half points, 5: rating, 6: its change, 7: winnings, 8: rake}). A single
     * game, or a match someone has won, then ends for the seats: the match results again as event
     * 6, and both seats free (event 2). Otherwise the next game starts when both are ready.
     */
    private void end(Table t, int winner, String reason) throws IOException {
        int[] last = t.scores.isEmpty() ? new int[2] : t.scores.get(t.scores.size() - 1);
        int[] score = new int[] { last[0] + (winner == 0 ? 2 : winner == 2 ? 1 : 0), last[1] + (winner == 1 ? 2 : winner == 2 ? 1 : 0) };
        t.scores.add(score);
        int[] change = new int[2];
        int[] ratings = new int[2];
        for (int i = 0; i < 2; i++) {
            double expected = 1 / (1 + Math.pow(10, (rating(t.seats[1 - i], t.kind) - rating(t.seats[i], t.kind)) / 400.0));
            change[i] = (int) Math.round(20 * ((winner == i ? 1 : winner == 2 ? 0.5 : 0) - expected));
        }
        int rake = t.bet / 10;
        for (int i = 0; i < 2; i++) {
            Account a = t.seats[i];
            ratings[i] = rating(a, t.kind) + change[i];
            a.ratings.put(t.kind, ratings[i]);
            block(a, t, -t.bet);
            int won = winner == i ? t.bet - rake : winner == 2 ? 0 : -t.bet;
            if ("jagmoney".equals(t.category)) {
                a.totalJm += won;
            } else {
                a.totalChips += won;
            }
        }
        RequestBuilder e = event(t, 5);
        for (int i = 0; i < 2; i++) {
            e.writeMessage(8, result(t, i, winner, reason, ratings[i], change[i], winner == i ? t.bet - rake : 0, winner == i ? rake : 0));
        }
        t.game = null;
        broadcast(t, e);
        GameServer.log("table " + t.id + ": game over, " + (winner == 2 ? "a draw" : t.seats[winner].nick + " wins") + " (" + reason + ")");
        boolean matchOver = t.matchTo == 0 || Math.max(score[0], score[1]) >= 2 * t.matchTo;
        if (t.matchTo > 0 && matchOver) {
            RequestBuilder over = event(t, 6);
            for (int i = 0; i < 2; i++) {
                over.writeMessage(8, result(t, i, score[0] == score[1] ? 2 : score[0] > score[1] ? 0 : 1, reason, ratings[i], change[i], 0, 0));
            }
            broadcast(t, over);
        }
        for (int i = 0; i < 2; i++) {
            server.pushProperties(t.seats[i]);
        }
        if (t.tournamentId > 0) {
            t.scores.clear();
            server.tournaments().gameOver(t.id, winner == 2 ? null : t.seats[winner]);
            return;
        }
        if (matchOver) {
            t.scores.clear();
            for (int i = 0; i < 2; i++) {
                standUp(t, i, reason);
            }
        }
    }

    private byte[] result(Table t, int seat, int winner, String reason, int rating, int change, int winnings, int rake) {
        RequestBuilder r = RequestBuilder.create();
        r.writeString(1, t.seats[seat].nick);
        r.writeString(2, winner == 2 ? "draw" : winner == seat ? "win" : "loose");
        r.writeString(3, reason);
        for (int[] score : t.scores) {
            r.writeInt(4, score[seat]);
        }
        r.writeInt(5, rating);
        r.writeInt(6, change);
        r.writeInt(7, winnings);
        r.writeInt(8, rake);
        return r.toByteArray();
    }

    /** The seat is free (event 2); who stands up in a game loses it. */
    private void standUp(Table t, int seat, String reason) throws IOException {
        if (t == null || seat < 0 || t.seats[seat] == null) {
            return;
        }
        if (t.game != null) {
            end(t, 1 - seat, reason);
        }
        if (t.seats[seat] != null) {
            t.seats[seat] = null;
            t.ready[seat] = false;
            RequestBuilder e = event(t, 2);
            e.writeInt(4, seat + 1);
            broadcast(t, e);
        }
        if (t.seats[0] == null && t.seats[1] == null) {
            t.scores.clear();
        }
    }

    /** 33 {1: table} -> 34 {1: Status}: the user stands up and closes the table, which goes when nobody has it open. */
    private void leave(ClientConnection c, Table t) throws IOException {
        if (t != null) {
            standUp(t, t.seatOf(c.account()), "giveup");
            t.watchers.remove(c);
            if (t.watchers.isEmpty() && t.seats[0] == null && t.seats[1] == null) {
                tables.remove(t.id);
            }
        }
        send(c, 34, reply(t == null ? 2 : 1, t == null ? "No such table" : null));
    }

    /** A table of the tournament (type 2) with the two players seated, open for them, its game started. */
    synchronized int tournamentTable(long tournamentId, int kind, Account[] players) throws IOException {
        Table t = new Table(++lastTableId, "ordinary", kind, 0, 5, 0);
        t.tournamentId = tournamentId;
        tables.put(t.id, t);
        t.seats[0] = players[0];
        t.seats[1] = players[1];
        for (ClientConnection c : server.connections()) {
            if (c.account() == players[0] || c.account() == players[1]) {
                open(c, t, 0);
            }
        }
        startGame(t);
        return t.id;
    }

    /** Another game at the tournament's table (a draw, a rebuy). */
    synchronized void tournamentGame(int tableId) throws IOException {
        Table t = tables.get(tableId);
        if (t != null && t.game == null && t.full()) {
            startGame(t);
        }
    }

    /** The connection is gone: it no longer has its tables open (its seats stay until they time out). */
    synchronized void closed(ClientConnection c) {
        for (Table t : tables.values()) {
            t.watchers.remove(c);
        }
    }

    /** 53 {1: table, 3: text}: event 9 (3: nick, 11: text) to everyone at the table. */
    private void chat(Table t, Account me, String text) throws IOException {
        if (t != null && text.length() > 0) {
            RequestBuilder e = event(t, 9);
            e.writeString(3, me.nick);
            e.writeString(11, text);
            broadcast(t, e);
        }
    }

    /**
     * 39 {1: nick, 2: table} -> 40 {1: Status}: the player, when online, gets message 20 {1: Status,
     * 2: text} saying who invites them to which table; code 5 no such player online.
     */
    private void invite(ClientConnection c, String nick, Table t) throws IOException {
        Account invited = accounts.byNick(nick);
        boolean online = invited != null && t != null && server.isOnline(invited);
        send(c, 40, reply(online ? 1 : 5, online ? null : nick + " is not online"));
        if (online) {
            RequestBuilder message = reply(1, null);
            message.writeString(2, c.account().nick + " _invitesto _table " + t.id + " (" + (t.kind == 1 ? "_ch" : "_cor") + ")");
            server.sendTo(invited, id, 20, message.toByteArray());
        }
    }

    /** 61 {1: nick} -> 62 {1: Status, 2: repeated TableInfo where the player sits, 3: nick}. */
    private void whereIs(ClientConnection c, String nick) throws IOException {
        Account a = accounts.byNick(nick);
        RequestBuilder reply = reply(a == null ? 5 : 1, a == null ? "No user has the nick " + nick : null);
        for (Table t : tables.values()) {
            if (a != null && t.seatOf(a) >= 0) {
                reply.writeMessage(2, tableInfo(t));
            }
        }
        reply.writeString(3, nick);
        send(c, 62, reply);
    }

    /**
     * The parameters of a form, as ParameterSnapshot {1: SeatInfo with its default}: 35 -> 36 the
     * table list's filter (gamekind), 37 -> 38 a new table's settings (gamekind, matchto,
     * partytime, bet), 55 -> 56 a quick game's (gamekind).
     */
    private void definitions(ClientConnection c, int request) throws IOException {
        RequestBuilder reply = reply(1, null);
        reply.writeMessage(2, definition(property("gamekind", 1)));
        if (request == 37) {
            reply.writeMessage(2, definition(property("matchto", 0)));
            reply.writeMessage(2, definition(property("partytime", 5)));
            reply.writeMessage(2, definition(property("bet", 0)));
        }
        send(c, request + 1, reply);
    }

    private static byte[] definition(byte[] parameter) {
        RequestBuilder d = RequestBuilder.create();
        d.writeMessage(1, parameter);
        return d.toByteArray();
    }

    /** 57 {2: repeated requirement}: a seat at an open ordinary table of the kind, else at a new one. */
    private void match(ClientConnection c, Map<String, Object> wanted) throws IOException {
        int kind = number(wanted, "gamekind", 1);
        for (Table t : tables.values()) {
            if (t.category.equals("ordinary") && t.tournamentId == 0 && t.kind == kind && t.game == null && t.bet == 0 && t.seatOf(c.account()) < 0
                    && (t.seats[0] == null) != (t.seats[1] == null)) {
                open(c, t, 57);
                sit(c, t, t.seats[0] == null ? 0 : 1);
                return;
            }
        }
        Table t = create(wanted);
        open(c, t, 57);
        sit(c, t, 0);
    }
}
