package unnamed;

import java.util.Vector;

/**
 * A table session: the table the user has open (TableInfo), its seats, the user's place at it and
 * the table's canvas. ServiceEvents keeps one for each open table and queues the table's events
 * here; the canvas applies one a frame (handleEvent), unless a move is being replayed.
 */
public abstract class Log
{
    public TableInfo table;
    /** The seat the user sits in, or null. */
    public Seat mySeat;
    public final Vector seats = new Vector();
    public int seatCount;
    /** The user's seat id, -1 when not seated. */
    public int place = -1;
    /** The colour the user sits down with (0 white, 1 black), -1 when none. */
    public int color = -1;
    /** 1 the user may sit down, 2 no place is free, 3 seated. */
    public int seatState = 1;
    /** The time on each clock at the start of a game, in milliseconds. */
    public long partyTime;
    public GameResult[] results;
    /** The id of the game being played, sent with each move. */
    public long sessionId;
    public BaseCanvas canvas;
    /** The title's rating caption. */
    public String ratingTitle = "R";
    public int timerAccumulator;
    public int replayIndex;
    /** Whether the canvas takes the next queued event; off while a move is replayed. */
    public boolean queueEnabled = true;
    /** What was said at the table, each line with its time and who said it. */
    public final Vector messageList;
    private final Vector events = new Vector();
    private boolean inputEnabled = true;

    protected Log(int seatCount, TableInfo table) {
        this.seatCount = seatCount;
        this.messageList = this.createMessageList();
        for (int id = 1; id <= seatCount; id++) {
            this.seats.addElement(new Seat(id));
        }
        this.seatPlayers(table);
        this.color = this.pickColor();
    }

    public abstract void onSitDown(Seat seat);

    public abstract void onSeatUpdate(Seat seat);

    public abstract void onSeatRemoved();

    public abstract void onPartyStart(PartyStartEvent event);

    public abstract void startParty();

    public abstract void onMoveReceived(byte[] packet, int from) throws ProtocolException;

    public abstract void onGameEnd(GameResult[] results);

    public abstract void onGameAbort(GameResult[] results);

    public abstract void refreshMenu();

    public abstract boolean isBusy();

    public abstract Vector createMessageList();

    /** The time of day, for a line of the table's messages. */
    public abstract String timestamp();

    /** The table's properties or players changed: the seats take the players' names. */
    public void reload(TableInfo table) {
        this.seatPlayers(table);
    }

    private void seatPlayers(TableInfo table) {
        this.table = table;
        for (int i = 0; table.players != null && i < table.players.length; i++) {
            Seat seat = this.findSeat(table.players[i].id.intValue());
            if (seat != null && table.players[i].user != null) {
                seat.nickname = table.players[i].user.name;
            }
        }
    }

    /** The seat with this id, or null. */
    public Seat findSeat(int seatId) {
        for (int i = 0; i < this.seats.size(); i++) {
            Seat seat = (Seat) this.seats.elementAt(i);
            if (seat.seatId == seatId) {
                return seat;
            }
        }
        return null;
    }

    /** The number of free seats; none for a user who sits already. */
    public int countFreePlaces() {
        int free = 0;
        for (int i = 0; this.place == -1 && i < this.seats.size(); i++) {
            if (((Seat) this.seats.elementAt(i)).nickname.length() == 0) {
                free++;
            }
        }
        return free;
    }

    /** The colour of the first free seat (seat 1 plays white), -1 when none is free. */
    public int pickColor() {
        for (int i = 0; i < this.seats.size(); i++) {
            Seat seat = (Seat) this.seats.elementAt(i);
            if (seat.nickname.length() == 0) {
                return seat.seatId - 1;
            }
        }
        return -1;
    }

    /** Asks for the seat of the chosen colour. */
    public void sitDown() {
        this.canvas.clearButtons();
        GameService.sendTableSit(this.table.tableId, new TableRequest(new Integer(this.color + 1)));
    }

    void queue(GameEvent event) {
        this.events.addElement(event);
    }

    public GameEvent pollEvent() {
        GameEvent event = null;
        if (!this.events.isEmpty()) {
            event = (GameEvent) this.events.firstElement();
            this.events.removeElementAt(0);
        }
        return event;
    }

    /** Applies an event of the table (see stubs/server/README.md, event 100). */
    public void handleEvent(GameEvent event) throws ProtocolException {
        Seat seat = event.seatId == null ? null : this.findSeat(event.seatId.intValue());
        switch (event.type) {
            case 1:
                seat.nickname = event.name;
                seat.userId = event.userId;
                seat.badge = event.note;
                seat.presence = event.code;
                if (event.name.equalsIgnoreCase(UserProperties.getNick())) {
                    this.mySeat = seat;
                    this.color = seat.seatId - 1;
                    this.onSitDown(seat);
                    this.refreshMenu();
                }
                else {
                    this.onSeatUpdate(seat);
                }
                break;
            case 2:
                seat.nickname = "";
                seat.badge = null;
                if (seat == this.mySeat) {
                    this.mySeat = null;
                    this.place = -1;
                    this.seatState = 1;
                }
                this.color = this.place == -1 ? this.pickColor() : this.color;
                this.onSeatRemoved();
                break;
            case 3:
                this.seatPlayers(event.table);
                this.sessionId = event.time.longValue();
                this.inputEnabled = true;
                this.onPartyStart(new PartyStartEvent(event.status));
                this.startParty();
                break;
            case 4:
                this.onMoveReceived(event.data, event.seatId.intValue());
                break;
            case 5:
                this.onGameEnd(event.results);
                break;
            case 6:
                this.onGameAbort(event.results);
                break;
            case 7:
                this.reload(event.table);
                break;
            case 8:
                seat.timeLeft = event.time.longValue();
                seat.lastTick = System.currentTimeMillis();
                seat.timerRunning = event.code != 0;
                this.canvas.repaintAll();
                break;
            default:
                break;
        }
    }

    /** Someone said something at the table: a line of its messages, and of its log. */
    void say(String name, String text) {
        this.messageList.addElement(this.timestamp() + " " + name + ": " + text);
        this.canvas.addLog(name + ": " + text);
        BaseScreen messages = Client.findScreen(220);
        if (messages instanceof MessagesScreen) {
            ((MessagesScreen) messages).refresh();
        }
    }

    /** The table is on screen again: its options. */
    public void onShow() {
    }

    /** Whether the table's canvas is the screen on top (sounds play only then). */
    public boolean isActive() {
        return Client.getTop() == this.canvas;
    }

    /** Whether the table's canvas is open (on the screen stack). */
    public boolean isShowing() {
        BaseScreen[] stack = Client.getStack();
        for (int i = 0; i < stack.length; i++) {
            if (stack[i] == this.canvas) {
                return true;
            }
        }
        return false;
    }

    /** Closes a question the canvas shows. */
    public void clearPending() {
        this.canvas.closeDialog();
    }

    /** Lets the user's keys act on the board (true) or not. */
    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    /** Whether the user's keys act on the board: not while a move is replayed, never for a spectator. */
    public boolean isInputEnabled() {
        return this.inputEnabled && this.place != -1;
    }

    public boolean isConnected() {
        return ServiceRegistry.isConnected();
    }

    /** Whether the user plays a game at the table now. */
    public boolean isPlaying() {
        return this.place != -1 && this.isBusy();
    }

    /** The clocks count the whole game's time (the table has a game time). */
    public boolean usesGameTime() {
        return TableProps.getPartyTime(this.table.props) != null;
    }

    /** The score of a game of a match has been shown: the user is ready for the next game. */
    public void dismissResults(boolean ready) {
        if (ready && this.place != -1) {
            GameService.sendTableReady(this.table.tableId);
        }
    }

    /** Offers the opponent a draw, once the user says so. */
    public void offerDraw() {
        if (this.isPlaying()) {
            this.canvas.showMessageBox("_offerdrawn?", "_yes", new String[] { "_no" }, new int[] { -1 }, 1500, 49);
        }
    }

    /** The game-over dialog has gone: the options of the open table. */
    public void setClosed(boolean closed) {
        if (closed) {
            this.refreshMenu();
            this.canvas.repaintAll();
        }
    }

    private GameResult resultOf(Player player) {
        for (int i = 0; this.results != null && i < this.results.length; i++) {
            if (this.results[i].name.equalsIgnoreCase(player.getName())) {
                return this.results[i];
            }
        }
        return null;
    }

    /** What the player won and the rake taken from it. */
    public int[] getWinnings(Player player) {
        GameResult result = this.resultOf(player);
        return result == null ? new int[2] : new int[] { result.winnings, result.rake };
    }

    /** The player's rating after the game and its change, null when the game gave none. */
    public int[] getRatingChange(Player player) {
        GameResult result = this.resultOf(player);
        return result == null ? null : new int[] { result.rating, result.ratingChange };
    }

    /** Buys more chips in at a table with a bet (27). */
    public void addBuyIn() {
        GameService.sendBuyIn(this.table.tableId);
    }

    /** The currency category of the table: "ordinary", "chips", "jagmoney" or "command". */
    public String getGameCategory() {
        return this.table.gameType;
    }

    /** The tournament of a tournament table, as the tournament service told about it (event 8). */
    public TournamentData tournament = new TournamentData();

    /** Shows the tournament's break over the table: a header, a label, the time left and the buttons (or none). */
    public void showBreakHeader(long timeout, String header, String label, Item2 buttons) {
        Form2 body = new Form2(4);
        body.add(new Label(label));
        CountdownTimerItem timer = new CountdownTimerItem();
        timer.start(timeout, true);
        body.add(timer);
        if (buttons != null) {
            body.add(buttons);
        }
        Dialog dialog = new Dialog();
        dialog.setContent(body, header, 2, -14, true);
        dialog.timeout = (int) timeout;
        Client.showScreen(dialog, false, Client.defaultTransition, true);
    }

    public Long getTournamentId() {
        return this.table.tournamentId;
    }

    /** The name of the currency the table's bet is in. */
    public static String currencyName(Group props) {
        return MessageFormatter.get("jagmoney".equals(TableProps.getProp(props, "gametype")) ? "_jm" : "_chips");
    }
}
