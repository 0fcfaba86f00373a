/*
 * JUnit tests drive the phone's chat screens by key presses while each Peer plays another user,
 * sending and awaiting service 4 messages on its own connection to the server. Each test gets a
 * fresh GameServer and its own nicks; every screen change runs inside the DisplayManager lock, and
 * the server's effects are awaited with SessionTest.waitFor conditions.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * The chat of the phone against the stand-in, the other users being Peers.
 */
public class ChatTest {
    private GameServer server;
    private final Vector peers = new Vector();

    @BeforeClass
    public static void boot() throws Exception {
        SessionTest.boot();
    }

    @Before
    public void startServer() throws Exception {
        server = SessionTest.serve();
    }

    @After
    public void stopServer() throws Exception {
        // Peers are closed before the server stops, so none is left connected to it.
        for (int i = 0; i < peers.size(); i++) {
            ((Peer) peers.elementAt(i)).close();
        }
        SessionTest.stop(server);
    }

    /** Another user, in the chat (it asked for the lists), in the first room when asked. */
    private Peer peer(String nick, boolean inRoom) throws Exception {
        Peer peer = new Peer(server.getPort(), nick + "@example.com", nick, 4);
        peers.addElement(peer);
        // Message 1 with an empty body asks for the chat's lists; awaiting reply 2 keeps the test
        // from going on before that is done.
        peer.send(4, 1, RequestBuilder.create());
        peer.await(4, 2);
        if (inRoom) {
            // Joining is message 3 with the room jid in field 1, and reply 4 confirms it.
            peer.send(4, 3, text(1, "1@rooms"));
            peer.await(4, 4);
        }
        return peer;
    }

    private static RequestBuilder text(int field, String text) {
        RequestBuilder body = RequestBuilder.create();
        body.writeString(field, text);
        return body;
    }

    /** A message from the peer to the room or user. */
    private static void say(Peer peer, String to, String text) throws Exception {
        RequestBuilder body = text(1, to);
        body.writeString(2, text);
        peer.send(4, 7, body);
    }

    /** The text of the next message that reaches the peer, as "conversation sender: text". */
    private static String heard(Peer peer) throws Exception {
        byte[] message = peer.await(4, 8);
        // Fields 1, 2 and 3 of reply 8 are conversation, sender and text, giving for example
        // "1@rooms amy1: :) hello bob".
        return Peer.read(message, 1, true) + " " + Peer.read(message, 2, true) + ": " + Peer.read(message, 3, true);
    }

    /** The phone logs in as a new user and opens communication (screen 210) once the chat's lists came. */
    private ChatOwner phone(String nick) throws Exception {
        SessionTest.register(nick + "@example.com", nick);
        // The chat's lists count as come once RoomRegistry holds three room infos.
        SessionTest.waitFor("the chat's lists come", () -> RoomRegistry.roomInfos.size() == 3);
        synchronized (DisplayManager.getLock()) {
            ChatOwner owner = new ChatOwner();
            Client.register(owner, null);
            Client.showScreen(owner, true, Client.defaultTransition, true);
            return owner;
        }
    }

    /** Goes down the list to the row of the jid and chooses it, as the user does. */
    private static void choose(final ChatOwner owner, final String jid) throws Exception {
        // A row appears only once its room or user is known; a user row can come from an incoming
        // message.
        SessionTest.waitFor("the list has " + jid, () -> owner.getRoomIcon(jid) != null || owner.getUserIcon(jid) != null);
        synchronized (DisplayManager.getLock()) {
            RoomListItem row = owner.getRoomIcon(jid) != null ? owner.getRoomIcon(jid) : owner.getUserIcon(jid);
            // Key 6 moves the focus down, at most ten times; fire (8) then chooses whatever row
            // has the focus.
            for (int i = 0; i < 10 && !row.isFocused(); i++) {
                owner.onKeyPressed(6);
            }
            owner.onKeyPressed(8);
            owner.onKeyReleased(8);
        }
        // If the row was never focused, the test fails here.
        assertTrue(Client.getTop() instanceof ChatScreen);
    }

    /** Types the text in the chat screen's input line and sends it with fire. */
    private static void type(String text) {
        synchronized (DisplayManager.getLock()) {
            BaseScreen chat = Client.getTop();
            // A press of 6 moves the focus to the input line before typing; fire sends.
            chat.onKeyPressed(6);
            SessionTest.type(chat, text);
            chat.onKeyPressed(8);
        }
    }

    /** Picks the chat screen's menu row named by the key. */
    private static void menu(String key) {
        synchronized (DisplayManager.getLock()) {
            Client.getTop().onKeyPressed(BaseScreen.KEY_LEFT_SOFT);
            BaseScreen menu = Client.getTop();
            // Rows are compared by MenuItem name over at most twenty presses; if none matches,
            // fire picks the row focused last.
            for (int i = 0; i < 20 && !key.equals(((MenuItem) ((Form2) ((ScrollPane) menu.getContent()).content).getFocused()).name); i++) {
                menu.onKeyPressed(6);
            }
            menu.onKeyPressed(8);
        }
    }

    private static String shown() {
        return SessionTest.text(Client.getTop());
    }

    @Test
    public void twoUsersInOneRoomSeeEachOthersMessages() throws Exception {
        // Bob is in the room first, so he hears amy's first message.
        Peer bob = peer("bob1", true);
        ChatOwner owner = phone("amy1");
        choose(owner, "1@rooms");
        SessionTest.waitFor("the room is joined", () -> RoomRegistry.isOnline("1@rooms"));
        menu("_showchattext");
        // This opens a TextBox with the room's text, empty since nobody has spoken.
        SessionTest.waitFor("the text of a room with no messages yet", () -> DisplayManager.getDisplay().getCurrent() instanceof TextBox);
        TextBox text = (TextBox) DisplayManager.getDisplay().getCurrent();
        assertEquals("", text.getString());
        // getCommandListener is not public, so reflection fetches it, and firing it with a null
        // Command acts as pressing OK.
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(text)).commandAction(null, text);
        SessionTest.waitFor("its OK goes back", () -> DisplayManager.getDisplay().getCurrent() == DisplayManager.getInstance());
        menu("_picksmile");
        synchronized (DisplayManager.getLock()) {
            // Fire on the first smiley puts ":)" into the input line; the leading space of " hello
            // bob" keeps it apart from the words.
            Client.getTop().onKeyPressed(8);
        }
        type(" hello bob");
        assertEquals("fire chose the smiley", "1@rooms amy1: :) hello bob", heard(bob));
        say(bob, "1@rooms", "hi amy");
        SessionTest.waitFor("bob's message is shown", () -> shown().indexOf("bob1: hi amy") >= 0);
        assertTrue("the smiley is shown as its glyph", shown().indexOf("amy1: \uf020 hello bob") >= 0);
    }

    @Test
    public void aPrivateMessageReachesOnlyItsAddressee() throws Exception {
        Peer bob = peer("bob2", true);
        Peer carol = peer("carol2", true);
        ChatOwner owner = phone("dan2");
        choose(owner, "1@rooms");
        SessionTest.waitFor("everyone is in the room", () -> ((Room2) RoomRegistry.findRoom("1@rooms", null)).occupants.size() == 3);
        menu("_showoccupants");
        synchronized (DisplayManager.getLock()) {
            BaseScreen occupants = Client.getTop();
            assertTrue(occupants instanceof OccupantsDialog);
            Form2 rows = (Form2) ((ScrollPane) occupants.getContent()).content;
            // Focus moves down the occupants to bob2's row; fire opens a private talk with him.
            for (int i = 0; i < 5 && !"bob2".equals(((ChatItem) ((ActionButton) rows.getFocused()).content).title); i++) {
                occupants.onKeyPressed(6);
            }
            occupants.onKeyPressed(8);
        }
        type("psst");
        assertEquals("dan2@users dan2: psst", heard(bob));
        say(carol, "1@rooms", "anyone?");
        // Carol's own room message is the first she hears, so the private one never reached her.
        assertEquals("the private message did not reach carol", "1@rooms carol2: anyone?", heard(carol));
        // After _close the talk is gone; bob's next private message must bring its tab back.
        menu("_close");
        say(bob, "dan2@users", "back");
        SessionTest.waitFor("the closed talk's tab opens again", () -> shown().indexOf("bob2: back") >= 0);
    }

    @Test
    public void anIgnoredUsersMessagesAreNotShown() throws Exception {
        Peer bob = peer("bob3", false);
        Peer carol = peer("carol3", false);
        ChatOwner owner = phone("eve3");
        // Bob writes first, which puts bob3@users into eve's list for choose to find.
        say(bob, "eve3@users", "one");
        choose(owner, "bob3@users");
        SessionTest.waitFor("bob's first message is shown", () -> shown().indexOf("bob3: one") >= 0);
        menu("_tofromignore");
        say(bob, "eve3@users", "two");
        say(carol, "eve3@users", "three");
        // Carol's message is sent after bob's second one, so once hers is stored bob's would be
        // too unless it was dropped.
        SessionTest.waitFor("carol's message comes", () -> RoomRegistry.findRoom("carol3@users", null) != null
                && RoomRegistry.findRoom("carol3@users", null).messages.size() == 1);
        assertEquals("bob's later message is not there", 1, RoomRegistry.findRoom("bob3@users", null).messages.size());
        assertTrue(shown().indexOf("two") < 0);
    }

    @Test
    public void theChatSettingsTellOfRoomEventsAndNotOfPrivateMessages() throws Exception {
        // Set before the phone logs in and put back in finally, since DisplayManager keeps them
        // for later tests.
        DisplayManager.getInstance().setValue(Keys.SHOW_ROOM_EVENTS, Boolean.TRUE);
        DisplayManager.getInstance().setValue(Keys.IM_NOTIFY_PRIVATE_MSGS, Boolean.FALSE);
        try {
            ChatOwner owner = phone("hal6");
            choose(owner, "1@rooms");
            SessionTest.waitFor("the room is joined", () -> RoomRegistry.isOnline("1@rooms"));
            // Bob joins after hal, so his coming shows as a room event.
            Peer bob = peer("bob6", true);
            SessionTest.waitFor("bob's coming is shown", () -> shown().indexOf("bob6 joined the room") >= 0);
            say(bob, "hal6@users", "psst");
            // The message is stored in RoomRegistry, yet with private notices off no tab shows it.
            SessionTest.waitFor("the message comes", () -> RoomRegistry.findRoom("bob6@users", null) != null);
            assertTrue("no tab opens for it", shown().indexOf("psst") < 0);
        }
        finally {
            DisplayManager.getInstance().setValue(Keys.SHOW_ROOM_EVENTS, Boolean.FALSE);
            DisplayManager.getInstance().setValue(Keys.IM_NOTIFY_PRIVATE_MSGS, Boolean.TRUE);
        }
    }

    @Test
    public void aUserKeptAsAContactHearsItAsAPlayerAction() throws Exception {
        Peer bob = peer("bob5", false);
        phone("gil5");
        // Message 11 with {1: gil5@users, 2: true} keeps gil5 as bob's contact.
        RequestBuilder save = text(1, "gil5@users");
        save.writeBool(2, true);
        bob.send(4, 11, save);
        SessionTest.waitFor("the player action is shown", () -> Client.getTop() instanceof Dialog
                && shown().indexOf("bob5 added you to the contacts.") >= 0);
        Client.getTop().close(0);
    }

    @Test
    public void theEleventhAbuseReportOfADayIsRefused() throws Exception {
        Peer bob = peer("bob4", false);
        ChatOwner owner = phone("fay4");
        say(bob, "fay4@users", "rude words");
        choose(owner, "bob4@users");
        // Nine reports with a timestamp of now make it the same day, so one more report is allowed
        // and brings the count to ten.
        AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusescount", 9);
        AccountSettings.putLong(AccountSettings.STORE, "1.0.0", "abusetimestamp", System.currentTimeMillis());
        menu("_abuse");
        synchronized (DisplayManager.getLock()) {
            BaseScreen report = Client.getTop();
            assertTrue("the tenth report may go", report instanceof AbuseScreen);
            // Two presses of 6 and fire send the report, whose screen then gives way to a dialog.
            report.onKeyPressed(6);
            report.onKeyPressed(6);
            report.onKeyPressed(8);
            assertTrue("sent, the report's screen closes", Client.getTop() instanceof Dialog);
            Client.getTop().close(0);
        }
        assertEquals(10, AccountSettings.getInt(AccountSettings.STORE, "1.0.0", "abusescount", 0));
        // A second report the same day finds ten and is refused with a dialog.
        menu("_abuse");
        assertTrue(Client.getTop() instanceof Dialog);
        assertTrue(shown().indexOf("no more than 10") >= 0);
        Client.getTop().close(0);
    }
}
