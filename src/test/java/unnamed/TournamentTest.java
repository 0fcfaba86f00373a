/*
 * Plays tournament and sit-and-go flows against a local GameServer, reusing SessionTest's boot,
 * serve, register, waitFor and text. Each test logs in a new user and opens lists or details
 * through the controller entry points the menus use. It then presses keys under the display lock
 * and waits for server replies to change the screen, the chips or the JM. Peer acts as a second
 * player on its own connection: it sends requests built with RequestBuilder and awaits replies by
 * service and message number. Before each test the services' events and the root screen are reset;
 * after it the client disconnects and the server stops.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * Tournaments and sit-and-go against the stand-in server: the lists and their filter, registering
 * with its entry fee, invitations, and a sit-and-go played to its result, with a rebuy.
 */
public class TournamentTest {

    private GameServer server;

    @BeforeClass
    public static void boot() throws Exception {
        SessionTest.boot();
    }

    @Before
    public void startServer() throws Exception {
        // Re-initialising ServiceEvents and putting screen 0 back as root makes each test start
        // from the first screen.
        ServiceEvents.init();
        Client.setRoot(Client.getScreen(0), true);
        server = SessionTest.serve();
    }

    @After
    public void stopServer() {
        SessionTest.stop(server);
    }

    /** A new user logs in; the tournament service is authorized and has loaded its index. */
    private static void logIn(String login, String nick) throws InterruptedException {
        SessionTest.register(login, nick);
        // Registration alone is not enough here. Waiting for the tournament service's
        // authorization and its sit-and-go index keeps lists and details from opening too early.
        SessionTest.waitFor("the tournament service is authorized and its index loaded", () -> TournamentService.getInstance().isAuthorized()
                && TournamentService.hasSitAndGos());
    }

    private static void press(int key) {
        synchronized (DisplayManager.getLock()) {
            Client.getTop().onKeyPressed(key);
        }
    }

    /** The list of sit-and-go (505) or tournaments (506) as the online-game menu opens it. */
    private static BaseScreen openList(int command) {
        synchronized (DisplayManager.getLock()) {
            ((GameMenuHandler) Client.getInstance()).runCommand(command);
        }
        // The list screen is taken from the top right after runCommand; its rows arrive later, so
        // callers wait on its text.
        return Client.getTop();
    }

    /** The details of the tournament, as a chosen row or an accepted invitation opens them. */
    private static BaseScreen openDetails(long id) throws InterruptedException {
        synchronized (DisplayManager.getLock()) {
            ((MainScreenController) Client.getInstance()).onTick(id);
        }
        SessionTest.waitFor("the details are shown", () -> Client.getTop() instanceof TournamentDetailsScreen);
        return Client.getTop();
    }

    /** Fire on the details' action button, once it offers the caption. */
    private static void pressButton(final BaseScreen details, String caption) throws InterruptedException {
        // Waiting for the caption first makes sure the button offers the wanted action before it
        // is fired.
        SessionTest.waitFor("the details offer " + caption, () -> SessionTest.text(details).indexOf(caption) >= 0);
        synchronized (DisplayManager.getLock()) {
            // Key 6 steps focus until the current command is 1 or 2, taking at most 8 steps, and
            // key 8 then fires it.
            for (int i = 0; i < 8 && details.getCurrentCommandId() != 1 && details.getCurrentCommandId() != 2; i++) {
                details.onKeyPressed(6);
            }
            details.onKeyPressed(8);
        }
    }

    @Test
    public void theListShowsTheServersTournamentsAndTheFilterNarrowsIt() throws Exception {
        logIn("lists@example.com", "lister");
        // Command 505 opens the sit-and-go list; the evening cup is a tournament, so it must not
        // appear in this list.
        final BaseScreen list = openList(505);
        SessionTest.waitFor("the sit-and-go are listed", () -> SessionTest.text(list).indexOf("Sit & Go for two") >= 0
                && SessionTest.text(list).indexOf("Corners Sit & Go") >= 0);
        assertTrue(SessionTest.text(list).indexOf("Evening checkers cup") < 0);
        press(BaseScreen.KEY_LEFT_SOFT);
        SessionTest.waitFor("the filter screen opens", () -> Client.getTop() instanceof TournamentFilterScreen);
        synchronized (DisplayManager.getLock()) {
            BaseScreen filter = Client.getTop();
            // Key 5 changes the focused filter option, and the left soft key applies it and
            // returns to the list.
            filter.onKeyPressed(5);
            filter.onKeyPressed(BaseScreen.KEY_LEFT_SOFT);
        }
        SessionTest.waitFor("the list shows the corners sit-and-go alone", () -> Client.getTop() == list
                && SessionTest.text(list).indexOf("Corners Sit & Go") >= 0 && SessionTest.text(list).indexOf("for two") < 0);
        synchronized (DisplayManager.getLock()) {
            // Writes an empty filter list back to the filter store, so later tests see unfiltered
            // lists.
            AccountSettings.write(TournamentFilterScreen.storeName, "1.0.0", "tournamentlistfilters", new FilterList(new SeatInfo[0]).serialize());
        }
    }

    @Test
    public void registeringTakesTheFeeAndUnregisteringReturnsIt() throws Exception {
        logIn("fees@example.com", "feepayer");
        BaseScreen details = openDetails(102);
        // The account holds 1000 chips before registering. Tournament 102 takes 55 for fee and
        // rake, leaving 945, and cancelling gives all 55 back.
        assertEquals(1000, UserProperties.getTotalChips());
        pressButton(details, "Registration");
        SessionTest.waitFor("the fee and rake are taken", () -> UserProperties.getTotalChips() == 945);
        pressButton(details, "Cancel registration");
        SessionTest.waitFor("they are given back", () -> UserProperties.getTotalChips() == 1000);
    }

    @Test
    public void registeringWithoutEnoughMoneyIsRefusedWithTheServersMessage() throws Exception {
        logIn("poor@example.com", "pauper");
        // The entry for tournament 105 costs 525 JM, more than the user's 100 JM, so the server
        // refuses and the balance stays at 100.
        pressButton(openDetails(105), "Registration");
        SessionTest.waitFor("the refusal is shown", () -> Client.getTop() instanceof Dialog
                && SessionTest.text(Client.getTop()).indexOf("Not enough JM: the entry costs 525") >= 0);
        assertEquals(100, UserProperties.getTotalJm());
        Client.getTop().close(0);
    }

    @Test
    public void aSitAndGoThatFillsSeatsItsPlayersAndPaysItsWinner() throws Exception {
        logIn("sng@example.com", "sitter");
        final BaseScreen details = openDetails(103);
        pressButton(details, "Registration");
        SessionTest.waitFor("registered", () -> SessionTest.text(details).indexOf("Cancel registration") >= 0);
        Peer other = new Peer(server.getPort(), "other@example.com", "other", 5);
        // The second registration fills the seats of 103, so it starts. The details then offer the
        // user's table, whose id is read from the tournament state.
        register(other, 103);
        SessionTest.waitFor("the sit-and-go starts with the user at a table", () -> SessionTest.text(details).indexOf("Open my table") >= 0);
        long table = ((TournamentDetailsScreen) details).tournamentState.info.myTableId.longValue();
        RequestBuilder auth = RequestBuilder.create();
        // The peer sends auth as message 1 on service 2 and waits for message 2 back. Then message
        // 33 with the table id ends the game with the user in place 1.
        auth.writeInt(1, 2);
        other.send(2, 1, auth);
        other.await(2, 2);
        RequestBuilder leave = RequestBuilder.create();
        leave.writeInt(1, (int) table);
        other.send(2, 33, leave);
        SessionTest.waitFor("the winner is told his place", () -> Client.getTop() instanceof Dialog
                && SessionTest.text(Client.getTop()).indexOf("place 1 (20 JM)") >= 0);
        // 100 JM at the start, minus the 11 JM entry, plus the 20 JM prize: 100 - 11 + 20 = 109.
        assertEquals(100 - 11 + 20, UserProperties.getTotalJm());
        other.close();
    }

    @Test
    public void aPlayerOutOfASitAndGoWithRebuysIsOfferedOneAndBuysAnotherGame() throws Exception {
        logIn("rebuy@example.com", "rebuyer");
        pressButton(openDetails(101), "Registration");
        // Registering for tournament 101 takes 110 chips, from 1000 down to 890.
        SessionTest.waitFor("registered", () -> UserProperties.getTotalChips() == 890);
        Peer other = new Peer(server.getPort(), "opponent@example.com", "opponent", 5);
        register(other, 101);
        SessionTest.waitFor("the game starts", () -> Client.getTop() instanceof CheckersCanvas && ServiceEvents.getCurrent().isPlaying());
        // The left soft key opens a menu; four presses of 6 and then key 8 pick resign, and the
        // next key 8 confirms it in the dialog.
        press(BaseScreen.KEY_LEFT_SOFT);
        for (int i = 0; i < 4; i++) {
            press(6);
        }
        press(8);
        SessionTest.waitFor("resigning asks first", () -> Client.getTop() instanceof Dialog);
        press(8);
        SessionTest.waitFor("a rebuy is offered", () -> Client.getTop() instanceof RebuyScreen);
        // Item 2 of the rebuy form is tapped rather than keyed. The account then drops from 890 to
        // 840, 50 lower, while the dialog reports 100 chips added.
        tap(((Form2) Client.getTop().getContent()).get(2));
        SessionTest.waitFor("the rebuy is done", () -> Client.getTop() instanceof Dialog
                && SessionTest.text(Client.getTop()).indexOf("Rebuy done: 100 chips added.") >= 0);
        assertEquals(840, UserProperties.getTotalChips());
        other.close();
    }

    /** A tap on the item, as the touch screen gives it. */
    private static void tap(Item2 item) {
        // The pointer lands at the middle of the item's bounds; for example, an item at x 10 with
        // width 80 is hit at x 50.
        PointerEvent at = new PointerEvent(item.x + item.width / 2, item.y + item.height / 2);
        synchronized (DisplayManager.getLock()) {
            Client.getTop().onPointerPressed(at);
            Client.getTop().onPointerReleased(at);
        }
    }

    /** A second user registers for the tournament. */
    private static void register(Peer peer, long id) throws Exception {
        // Field 1 carries the tournament id and field 2 the value 3. The request goes as message 5
        // on service 5, and the reply, message 6, must hold status code 1.
        RequestBuilder register = RequestBuilder.create();
        register.writeLong(1, id);
        register.writeInt(2, 3);
        peer.send(5, 5, register);
        assertEquals(1, code(peer.await(5, 6)));
    }

    @Test
    public void anInvitationFromAStrangerIsDeclinedAndAnAllowedOneOpensTheTournament() throws Exception {
        logIn("invited@example.com", "invitee");
        Peer stranger = new Peer(server.getPort(), "stranger@example.com", "stranger", 5);
        register(stranger, 102);
        // While _allowinvitefromfriends is TRUE the client declines the stranger's invitation by
        // itself, and the peer receives the decline as message 30.
        assertEquals("invitee declines: _invdeclinenotallowed", Peer.read(stranger.await(5, 30), 3, true));
        // With the setting FALSE the friend's invitation is shown as a dialog instead; the finally
        // block restores TRUE for later tests.
        DisplayManager.getInstance().setValue("_allowinvitefromfriends", Boolean.FALSE);
        try {
            Peer friend = new Peer(server.getPort(), "friend@example.com", "friend", 5);
            register(friend, 102);
            SessionTest.waitFor("the invitation is shown", () -> Client.getTop() instanceof Dialog
                    && SessionTest.text(Client.getTop()).indexOf("friend") >= 0);
            // Key 8 answers yes, which opens the tournament's details and sends the acceptance
            // back to the friend.
            press(8);
            SessionTest.waitFor("yes opens the tournament", () -> Client.getTop() instanceof TournamentDetailsScreen
                    && SessionTest.text(Client.getTop()).indexOf("Sit & Go for four") >= 0);
            assertEquals("invitee accepts the invitation", Peer.read(friend.await(5, 30), 3, true));
            friend.close();
        }
        finally {
            DisplayManager.getInstance().setValue("_allowinvitefromfriends", Boolean.TRUE);
        }
        stranger.close();
    }

    private static int code(byte[] reply) throws Exception {
        Status status = new Status();
        // The second field of the reply is decoded as a Status, and its code is returned.
        status.mergeFrom((byte[]) Peer.fields(reply)[1]);
        return status.code;
    }
}
