/*
 * Plays table games end to end. The emulated client, driven by simulated key presses, talks to a
 * GameServer started anew before each test, while a Peer socket client plays the opponent by
 * sending protocol messages and reading the events the server relays. Helpers build the requests
 * (make a table, sit, move) and pull events and results out of the peer's queue. The UI side is
 * checked with SessionTest.waitFor, because the client answers the server asynchronously. Each
 * test logs a user in, seats the peer, joins or makes the table, then checks board cells, dialogs
 * and the results the peer gets.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * The game: tables, seats and games of checkers and corners, the client against the stand-in
 * with a second player that the test drives through the protocol.
 */
public class GameTest {

    /**
     * Started anew before each test; the helpers address table 1, the one table each test makes.
     */
    private GameServer server;

    @BeforeClass
    public static void boot() throws Exception {
        SessionTest.boot();
    }

    @Before
    public void startServer() throws Exception {
        // Runs before the server starts, so each test begins with the client's events
        // reinitialised and screen 0 as root.
        ServiceEvents.init();
        Client.setRoot(Client.getScreen(0), true);
        server = SessionTest.serve();
    }

    @After
    public void stopServer() {
        SessionTest.stop(server);
    }

    /** The user registers and logs in with the nick, and the game service is authorized. */
    private static void logIn(String nick) throws Exception {
        SessionTest.register(nick + "@example.com", nick);
        // waitFor polls, since authorization completes asynchronously after the login.
        SessionTest.waitFor("the game service is authorized", () -> GameService.waitForServiceActive());
    }

    /** The user logs in; a second player makes a table of the game kind and sits in seat 2. */
    private Peer seatedAgainst(String nick, String other, int kind) throws Exception {
        logIn(nick);
        Peer peer = this.player(other);
        createAndSit(peer, kind);
        return peer;
    }

    /** A second player, logged in, with the game service authorized. */
    private Peer player(String nick) throws Exception {
        // The peer is built for service 16, then authorizes service 2 with message 1 and waits for
        // reply 2. Every table request below goes on service 2.
        Peer peer = new Peer(server.getPort(), nick + "@example.com", nick, 16);
        RequestBuilder authorize = RequestBuilder.create();
        authorize.writeInt(1, 2);
        peer.send(2, 1, authorize);
        peer.await(2, 2);
        return peer;
    }

    /**
     * Every table request starts with the table id in field 1; callers append their own fields
     * after it.
     */
    private static RequestBuilder table(int tableId) {
        RequestBuilder request = RequestBuilder.create();
        request.writeInt(1, tableId);
        return request;
    }

    /** The peer makes a table of the game kind and sits in seat 2 (black). */
    private static void createAndSit(Peer peer, int kind) throws Exception {
        // The game kind rides in a SeatInfo named gamekind whose FilterValue number is the kind;
        // these tests pass 1 for checkers and 2 for corners.
        FilterValue value = new FilterValue();
        value.number = new Integer(kind);
        RequestBuilder create = RequestBuilder.create();
        create.writeMessage(3, new SeatInfo("gamekind", value, 0).toBytes());
        // Message 31 makes the table, and reply 16 confirms it before the peer sits at table 1,
        // seat 2.
        peer.send(2, 31, create);
        peer.await(2, 16);
        sit(peer, 1, 2);
    }

    private static void sit(Peer peer, int tableId, int seat) throws Exception {
        RequestBuilder place = RequestBuilder.create();
        place.writeInt(1, seat);
        RequestBuilder sit = table(tableId);
        // The seat is nested one level down: field 2 of the table request holds a message whose
        // field 1 is the seat.
        sit.writeMessage(2, place.toByteArray());
        peer.send(2, 13, sit);
        // Reply 14 carries a Status in field 1, and code 1 is what these tests take as success.
        assertEquals("the seat is the peer's", 1, status(peer.await(2, 14)).code);
    }

    private static Status status(byte[] body) throws Exception {
        Status status = new Status();
        // fields() returns raw bytes for length-delimited fields, so field 1 is cast and parsed as
        // a Status.
        status.mergeFrom((byte[]) Peer.fields(body)[1]);
        return status;
    }

    /** A move or draw message of the peer (Snapshot version, then the cells x, y). */
    private static void play(Peer peer, int version, int[] cells) throws Exception {
        RequestBuilder snapshot = RequestBuilder.create();
        snapshot.writeInt(1, version);
        // cells holds x, y pairs, so {5, 2, 4, 3} writes the points (5, 2) and (4, 3). An empty
        // array sends a snapshot with only its version.
        for (int i = 0; i < cells.length; i += 2) {
            RequestBuilder point = RequestBuilder.create();
            point.writeInt(1, cells[i]);
            point.writeInt(2, cells[i + 1]);
            snapshot.writeMessage(2, point.toByteArray());
        }
        RequestBuilder message = table(1);
        message.writeMessage(2, snapshot.toByteArray());
        // Field 3 is always the long 1 here.
        message.writeLong(3, 1);
        peer.send(2, 6, message);
    }

    /** The next table event of the type the peer gets (others before it are passed over). */
    private static byte[] event(Peer peer, int type) throws Exception {
        // Takes table events (message 100) until one has the wanted type in field 1. Events of
        // other types are taken out and lost, and if none comes, await's five-second assertion
        // fails the test.
        while (true) {
            byte[] body = peer.await(2, 100);
            if (((Integer) Peer.fields(body)[1]).intValue() == type) {
                return body;
            }
        }
    }

    /** The first result of a game-over event (field 8). */
    private static byte[] results(byte[] event) throws Exception {
        MessageReader reader = MessageReader.wrap(event);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // tag >>> 3 is the field number; the low three bits are the wire type.
            if (tag >>> 3 == 8) {
                return reader.readBytes();
            }
            // Every other field is skipped whole, so the scan stays aligned on tags.
            reader.skipField(tag);
        }
        return null;
    }

    /**
     * Presses the keys on the screen as the phone would, each after the cursor has moved: digits,
     * F fire, D down, L and R the soft keys.
     */
    private static void press(BaseScreen screen, String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            // Letters map to key codes, and any other character goes as its own char code, so '1'
            // sends 49.
            int key = c == 'L' ? BaseScreen.KEY_LEFT_SOFT : c == 'R' ? BaseScreen.KEY_RIGHT_SOFT : c == 'F' ? 8 : c == 'D' ? 6 : c;
            // Press and release run under the display lock, the same lock the tests hold when they
            // call into screens directly.
            synchronized (DisplayManager.getLock()) {
                screen.onKeyPressed(key);
                screen.onKeyReleased(key);
            }
            // Waits one display tick plus 50 ms, so the screen has handled the key before the next
            // press.
            Thread.sleep(DisplayManager.TICK + 50);
        }
    }

    /** The user opens the games list (command 510), joins the first table there and sits down. */
    private static CheckersCanvas joinAndSit() throws Exception {
        ((GameMenuHandler) Client.getInstance()).runCommand(510);
        // Screen 8 is the games list that command 510 opens.
        final GameListScreen list = (GameListScreen) Client.getScreen(8);
        SessionTest.waitFor("the table is listed", () -> ServiceEvents.gameList != null && ServiceEvents.gameList.length == 1);
        // Two downs, then fire, open the one listed table.
        press(list, "DDF");
        SessionTest.waitFor("the table opens", () -> Client.getTop() instanceof CheckersCanvas);
        final CheckersCanvas canvas = (CheckersCanvas) Client.getTop();
        // The user sits only after the peer's seat shows, so both seats are taken when the game
        // should start.
        SessionTest.waitFor("the peer is seen in seat 2", () -> canvas.game.findSeat(2).nickname.length() > 0);
        press(canvas, "1");
        // isBusy becomes true once the game is under way.
        SessionTest.waitFor("the game starts", () -> canvas.game.isBusy());
        return canvas;
    }

    @Test
    public void aTableIsCreatedListedAndJoined() throws Exception {
        logIn("creator");
        ((GameMenuHandler) Client.getInstance()).runCommand(510);
        BaseScreen list = Client.getScreen(8);
        SessionTest.waitFor("the list comes", () -> ServiceEvents.gameList != null);
        // Fire on the list asks for a new table's settings, and the left soft key accepts them.
        press(list, "F");
        SessionTest.waitFor("the new table's settings are asked for", () -> Client.getTop() instanceof PlayerSnapshotScreen);
        press(Client.getTop(), "L");
        SessionTest.waitFor("the new table opens", () -> Client.getTop() instanceof CheckersCanvas);
        final CheckersCanvas canvas = (CheckersCanvas) Client.getTop();

        Peer guest = player("guest");
        RequestBuilder filter = RequestBuilder.create();
        // Message 9 asks for the tables whose gametype is ordinary; reply 10 has the count in
        // field 3.
        filter.writeMessage(3, new SeatInfo("gametype", new FilterValue("ordinary"), 0).toBytes());
        guest.send(2, 9, filter);
        byte[] listed = guest.await(2, 10);
        // fields() keeps varints as Integer, so the count is compared as an Integer.
        assertEquals("one table is listed", new Integer(1), Peer.fields(listed)[3]);
        guest.send(2, 15, table(1));
        assertEquals(1, status(guest.await(2, 16)).code);
        sit(guest, 1, 2);
        SessionTest.waitFor("the guest is seen at the table", () -> "guest".equals(canvas.game.findSeat(2).nickname));
        guest.close();
    }

    @Test
    public void aGameOfCheckersPlaysACaptureAndEndsWithAResult() throws Exception {
        Peer black = seatedAgainst("white", "black", 1);
        final CheckersCanvas canvas = joinAndSit();
        // The peer took seat 2, so the user holds seat 1 and white.
        assertTrue("white moves first", canvas.game.isMyTurn());
        // c3-d4: the cursor starts on a1
        press(canvas, "6622" + "5" + "3" + "5");
        // Cells are (x, y) with (0, 7) being a1, so (4, 3) is e5 and (5, 2) is f6. Here 0 is a
        // white man, 1 a black man and 4 an empty cell.
        final Board board = canvas.game.gameState.board;
        // Event type 4 is a move as the peer receives it.
        byte[] move = event(black, 4);
        assertNotNull("the move went to the server", move);
        Snapshot empty = new Snapshot();
        empty.version = 1;
        synchronized (DisplayManager.getLock()) {
            canvas.game.onMoveReceived(empty.toBytes(), 2); // a move without points plays nothing
        }
        play(black, 1, new int[] { 5, 2, 4, 3 }); // f6-e5
        SessionTest.waitFor("the reply is played on the board", () -> canvas.game.isMyTurn() && Board.getPiece(board.getCells(), 4, 3) == 1);
        // e3 may not move while d4 must capture
        press(canvas, "95");
        assertEquals("the piece that can't capture is not taken", 2, canvas.game.gameState.getFlowState());
        // d4:f6
        press(canvas, "15" + "33" + "5");
        // After the capture, the black man on e5 must be gone and the turn must pass to black.
        SessionTest.waitFor("the capture takes e5", () -> Board.getPiece(board.getCells(), 4, 3) == 4 && !canvas.game.isMyTurn());
        assertEquals("white stands on f6", 0, Board.getPiece(board.getCells(), 5, 2));
        // A snapshot at version 3 with no points is the peer's draw offer here; the dialog's left
        // soft key accepts it.
        play(black, 3, new int[0]);
        SessionTest.waitFor("black offers a draw", () -> Client.getTop() instanceof Dialog);
        press(Client.getTop(), "L");
        SessionTest.waitFor("the game ends drawn", () -> Client.getTop() instanceof GameOverDialog);
        assertTrue(SessionTest.text(Client.getTop()).indexOf("Draw") >= 0);
        // Game over is event type 5, and its field 8 holds a GameResult.
        byte[] over = event(black, 5);
        GameResult result = new GameResult();
        result.mergeFrom(results(over));
        assertEquals("draw", result.outcome);
        black.close();
    }

    @Test
    public void cornersStartsFromItsOwnPosition() throws Exception {
        Peer opponent = seatedAgainst("cornerw", "cornerb", 2);
        final CheckersCanvas canvas = joinAndSit();
        Board board = canvas.game.gameState.board;
        assertTrue("a corners board", board instanceof CornersBoard);
        // White must fill x 0..2 of the lower four rows and black x 5..7 of the upper four: 3
        // columns by 4 rows, 12 men each.
        int white = 0;
        int black = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                byte piece = Board.getPiece(board.getCells(), x, y);
                white += piece == 0 && x < 3 && y > 3 ? 1 : 0;
                black += piece == 1 && x > 4 && y < 4 ? 1 : 0;
            }
        }
        assertEquals("white fills its corner", 12, white);
        assertEquals("black fills its corner", 12, black);
        // c4-d4: from a1 to c4, then one step right
        press(canvas, "66222" + "5" + "6" + "5");
        // Field 4 of a move event is the seat that moved.
        byte[] move = event(opponent, 4);
        assertEquals("the move is white's (seat 1)", new Integer(1), Peer.fields(move)[4]);
        assertEquals("the piece stands on d4", 0, Board.getPiece(board.getCells(), 3, 4));
        opponent.close();
    }

    @Test
    public void aDrawOfferDeclinedAndAResign() throws Exception {
        Peer other = seatedAgainst("offer", "other", 1);
        final CheckersCanvas canvas = joinAndSit();
        // The offer goes through the game menu and is confirmed with the left soft key.
        choose(canvas, "_offerdrawn");
        press(Client.getTop(), "L");
        byte[] offer = event(other, 4);
        assertEquals("the offer is white's", new Integer(1), Peer.fields(offer)[4]);
        // A snapshot with no points at version 4 answers the offer, and the client logs it as
        // declined.
        play(other, 4, new int[0]);
        SessionTest.waitFor("the decline is logged", () -> canvas.log.size() > 0 && ((String) canvas.log.lastElement()).indexOf("declined") >= 0);
        choose(canvas, "_capitulate");
        press(Client.getTop(), "L");
        SessionTest.waitFor("the game is over", () -> Client.getTop() instanceof GameOverDialog);
        assertTrue(SessionTest.text(Client.getTop()).indexOf("offer resigned") >= 0);
        GameResult result = new GameResult();
        result.mergeFrom(results(event(other, 5)));
        assertEquals("giveup", result.reason);
        // both sit again: the next game takes white's keys (c3-d4)
        press(Client.getTop(), "L");
        sit(other, 1, 2);
        press(canvas, "1");
        SessionTest.waitFor("the next game starts", () -> canvas.game.isBusy());
        press(canvas, "6622" + "5" + "3" + "5");
        assertEquals("white moved", new Integer(1), Peer.fields(event(other, 4))[4]);
        other.close();
    }

    /** Chooses the command in the game menu (the canvas's left soft key). */
    private static void choose(CheckersCanvas canvas, String command) throws Exception {
        press(canvas, "L");
        Menu menu = (Menu) Client.getTop();
        // Menu rows are Command objects in a Form2 inside the menu's ScrollPane. The command is
        // found by name and reached by that many downs.
        Form2 rows = (Form2) ((ScrollPane) menu.getContent()).content;
        int index = 0;
        // Loops until the name matches, so the command must be in the menu.
        while (!command.equals(((Command) rows.get(index)).name)) {
            index++;
        }
        for (int i = 0; i < index; i++) {
            press(menu, "D");
        }
        press(menu, "F");
    }

    @Test
    public void leavingATable() throws Exception {
        Peer stays = seatedAgainst("leaver", "stays", 1);
        final CheckersCanvas canvas = joinAndSit();
        press(canvas, "R");
        SessionTest.waitFor("the table's menu", () -> Client.getTop() instanceof MenuScreen);
        assertEquals("its first row leaves the game", 522, Client.getTop().getCurrentCommandId());
        press(Client.getTop(), "F");
        // An empty session list shows that the client has left the table.
        SessionTest.waitFor("the table is left", () -> ServiceEvents.getSessions().isEmpty());
        assertFalse(canvas.game.isShowing());
        assertNotSame("the table's menu has gone too", Client.findScreen(4095), Client.getTop());
        GameResult result = new GameResult();
        result.mergeFrom(results(event(stays, 5)));
        assertEquals("leaver", result.name);
        // The result names the leaver, and the outcome string is compared exactly as the server
        // writes it.
        assertEquals("who leaves a game loses it", "loose", result.outcome);
        stays.close();
    }

    @Test
    public void aCapturingKingMayLandWhereverTheCaptureGoesOn() throws Exception {
        // A white king on a1 takes b2; f6 stands on beyond it and e3 beside it: from c3, d4 and e5
        // alike the capture goes on, straight ahead over f6 (from d4 also aside over e3).
        GameState state = (GameState) new Game2(Logger.getInstance()).create(new Object[] {
            new Byte((byte) 0), Boolean.TRUE, new Integer(1)
        });
        // Game2.create gives a fresh state, whose board is then cleared and set by hand.
        Board board = state.board;
        byte[][] cells = board.getCells();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // 4 is an empty cell, so every square is cleared first.
                Board.setPiece(cells, x, y, 4);
            }
        }
        // (0, 7) is a1 and 2 a white king. Black men go on b2 (1, 6), f6 (5, 2) and e3 (4, 5).
        Board.setPiece(cells, 0, 7, 2);
        Board.setPiece(cells, 1, 6, 1);
        Board.setPiece(cells, 5, 2, 1);
        Board.setPiece(cells, 4, 5, 1);
        // Runs the capture search before the king on a1 is picked up, so the landings below are
        // judged as capture moves.
        board.findCapture(null);
        board.startMove(0, 7);
        assertTrue("c3", board.canMoveTo(cells, 2, 5));
        assertTrue("d4", board.canMoveTo(cells, 3, 4));
        assertTrue("e5", board.canMoveTo(cells, 4, 3));
    }

    @Test
    public void whereAPlayerPlaysShowsTheirTable() throws Exception {
        Peer sought = seatedAgainst("seeker", "sought", 2);
        // The request goes straight through GameService, and the reply opens a list that shows
        // where the player sits.
        GameService.requestWhereIsPlaying("sought");
        SessionTest.waitFor("where the player plays", () -> Client.getTop() instanceof PlayersNotPlaying);
        assertTrue(SessionTest.text(Client.getTop()).indexOf("sought") >= 0);
        // Fire on the listed player opens their table.
        press(Client.getTop(), "F");
        SessionTest.waitFor("the table opens", () -> Client.getTop() instanceof CheckersCanvas);
        sought.close();
    }
}
