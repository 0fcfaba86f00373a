/*
 * Drives the menus of the running MIDlet. Each test registers a user or works without one, runs
 * menu commands through the application controller or sends single key presses, and checks screen
 * ids, shown text and stored settings. A GameServer runs anew for each test, while the emulator is
 * booted once for the class. Commands and key presses are made under the display lock, and server
 * replies are awaited with SessionTest.waitFor.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * The menus through the application controller the MIDlet makes, against the stand-in server.
 */
public class MenusTest {

    private GameServer server;

    @BeforeClass
    public static void boot() throws Exception {
        // Only the device is booted here; each test registers its own user where it needs one.
        Device.boot();
    }

    @Before
    public void startServer() throws Exception {
        server = SessionTest.serve();
    }

    @After
    public void stopServer() {
        SessionTest.stop(server);
    }

    private static GameApplication controller() {
        // Client.getInstance is the controller the MIDlet made, and menu commands run through its
        // runCommand.
        return (GameApplication) Client.getInstance();
    }

    /**
     * Sends only the press, with no release and no wait, so a check right after sees the screen
     * stack as the key handler left it.
     */
    private static void press(int key) {
        synchronized (DisplayManager.getLock()) {
            Client.getTop().onKeyPressed(key);
        }
    }

    private static CheckBox firstBox(Item2 item) {
        return (CheckBox) first(item, CheckBox.class);
    }

    /**
     * Depth first: the item itself, then its children in order, then the content of an ItemGroup
     * or ScrollPane. Returns null when nothing matches.
     */
    private static Item2 first(Item2 item, Class type) {
        if (type.isInstance(item)) {
            return item;
        }
        java.util.Vector children = item.children();
        // children() may be null, and the loop then ends at once.
        for (int i = 0; children != null && i < children.size(); i++) {
            Item2 found = first((Item2) children.elementAt(i), type);
            if (found != null) {
                return found;
            }
        }
        Item2 inner = item instanceof ItemGroup ? ((ItemGroup) item).content : item instanceof ScrollPane ? ((ScrollPane) item).content : null;
        return inner == null ? null : first(inner, type);
    }

    @Test
    public void afterLoginTheMainMenuShowsWithItsRows() throws Exception {
        SessionTest.register("menus1@example.com", "menus1");
        SessionTest.waitFor("the main menu is on top", () -> Client.getTop() == Client.findScreen(0));
        String rows = SessionTest.text(Client.getTop());
        // Keys are looked up through MessageFormatter, so the check holds whatever the language.
        String[] keys = { "_play", "_players", "_cshdsk", "_communictn", "_prfl", "_sharegame", "_mgms", "_sttngs", "_hlp", "_abt0" };
        for (int i = 0; i < keys.length; i++) {
            assertTrue(keys[i], rows.indexOf(MessageFormatter.get(keys[i])) >= 0);
        }
        // Key 8 is fire and 6 is down, as GameTest's press maps them.
        press(8);
        assertEquals("fire on the first row opens the online game menu", 110, Client.getTop().getId());
        // The right soft key returns to the main menu before the cursor moves down one row.
        press(BaseScreen.KEY_RIGHT_SOFT);
        press(6);
        press(BaseScreen.KEY_LEFT_SOFT);
        assertEquals("the left soft key opens the players menu below it", 35, Client.getTop().getId());
        press(BaseScreen.KEY_RIGHT_SOFT);
    }

    @Test
    public void backOnTheMainMenuAsksBeforeTheProgramEnds() throws Exception {
        SessionTest.register("menus2@example.com", "menus2");
        SessionTest.waitFor("the main menu is on top", () -> Client.getTop() == Client.findScreen(0));
        // The right soft key on the main menu asks before quitting, and fire answers no.
        press(BaseScreen.KEY_RIGHT_SOFT);
        assertEquals("the exit question", 9, Client.getTop().getId());
        press(8);
        assertSame("no keeps the program", Client.findScreen(0), Client.getTop());
        assertTrue("and it runs on", org.microemu.MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }

    @Test
    public void aboutShowsTheVersionAndTheBuildTimeAndTheLanguageRowReadsAsAWord() throws Exception {
        synchronized (DisplayManager.getLock()) {
            // Command 7 opens About. The regex wants a three-part version and a build timestamp
            // that starts with four digits and a dash.
            controller().runCommand(7);
        }
        String about = SessionTest.text(Client.getTop());
        assertTrue(about, about.matches("(?s).* \\d+\\.\\d+\\.\\d+.*Build timestamp: \\d{4}-.*"));
        press(BaseScreen.KEY_RIGHT_SOFT);
        synchronized (DisplayManager.getLock()) {
            // Command 14 opens the language setting, whose only text must be the language's name.
            controller().runCommand(14);
        }
        assertEquals("English", SessionTest.text(Client.getTop()).trim());
        press(BaseScreen.KEY_RIGHT_SOFT);
    }

    @Test
    public void aSoundSettingIsKeptAndReadBackByTheScreenMadeAgain() throws Exception {
        // The state is read first, so the test can flip it and then restore it at the end.
        boolean before = SoundManager.isEnabled();
        synchronized (DisplayManager.getLock()) {
            controller().runCommand(15);
        }
        BaseScreen first = Client.getTop();
        assertTrue(first instanceof MatchScreen);
        assertEquals(before, firstBox(first.getContent()).isChecked());
        // Fire toggles the first checkbox and the left soft key saves; the screen must close and
        // the setting must change.
        press(8);
        press(BaseScreen.KEY_LEFT_SOFT);
        assertNotSame("kept and closed", first, Client.getTop());
        assertEquals(!before, SoundManager.isEnabled());
        // The screen is made anew, so it must read the stored value rather than one held by the
        // first screen.
        synchronized (DisplayManager.getLock()) {
            controller().runCommand(15);
        }
        assertEquals(!before, firstBox(Client.getTop().getContent()).isChecked());
        // Toggling back restores the setting for later tests.
        press(8);
        press(BaseScreen.KEY_LEFT_SOFT);
        assertEquals(before, SoundManager.isEnabled());
    }

    @Test
    public void findingAPlayerShowsThatPlayerOrTheServersAnswer() throws Exception {
        SessionTest.register("menus3@example.com", "menus3");
        SessionTest.waitFor("the profile service is authorized", () -> ProfileSync.getInstance().isAuthorized());
        synchronized (DisplayManager.getLock()) {
            controller().runCommand(23);
        }
        // Command 23 opens screen 116, where a nick is typed.
        assertEquals(116, Client.getTop().getId());
        SessionTest.type(Client.getTop(), "menus3");
        press(BaseScreen.KEY_LEFT_SOFT);
        SessionTest.waitFor("the player's details", () -> Client.getTop() instanceof RoomDetailsScreen
                && SessionTest.text(Client.getTop()).indexOf("menus3") >= 0);
        press(BaseScreen.KEY_RIGHT_SOFT);
        // Six presses of key -8 come before the next nick is typed into the same field.
        for (int i = 0; i < 6; i++) {
            press(-8);
        }
        SessionTest.type(Client.getTop(), "nobody");
        press(BaseScreen.KEY_LEFT_SOFT);
        // An unknown nick must show the server's message instead of a details screen.
        SessionTest.waitFor("the server's answer", () -> SessionTest.text(Client.getTop()).indexOf("There is no user nobody") >= 0);
    }

    @Test
    public void theConnectionCheckAndTheDebugReportHearFromTheServer() throws Exception {
        SessionTest.register("menus4@example.com", "menus4");
        synchronized (DisplayManager.getLock()) {
            // Command 525 checks the connection, and the round trip is shown in milliseconds.
            controller().runCommand(525);
        }
        SessionTest.waitFor("the round trip is told", () -> SessionTest.text(Client.getTop()).indexOf(" ms.") >= 0);
        press(BaseScreen.KEY_RIGHT_SOFT);
        synchronized (DisplayManager.getLock()) {
            // Command 37 opens the report form, screen 21.
            controller().runCommand(37);
        }
        assertEquals(21, Client.getTop().getId());
        SessionTest.type(Client.getTop(), "it broke");
        press(BaseScreen.KEY_LEFT_SOFT);
        SessionTest.waitFor("the server has the report", () -> SessionTest.text(Client.getTop()).indexOf("the report has reached us") >= 0);
        press(8);
        assertNotEquals(21, Client.getTop().getId());
    }

    @Test
    public void wherePasswordsGoBySmsTheRegistrationWaitsForOne() throws Exception {
        // Sets the country and empties the login and password before AppSession.start, which must
        // then show the login screen.
        UserProperties.setCountry(new CountryInfo("Russia", "ru", "+7", new Integer(1)));
        AccountSettings.setLogin("");
        AccountSettings.setPassword("");
        AppSession.start();
        SessionTest.waitFor("the login screen", () -> Client.getTop() instanceof RegistrationCheckScreen);
        AppSession.login("+79000000001");
        SessionTest.waitFor("the registration", () -> Client.getTop() instanceof RegistrationScreen);
        SessionTest.type(Client.getTop(), "smsuser");
        press(BaseScreen.KEY_LEFT_SOFT);
        // ScreenState is the wait for the SMS. The right soft key gives it up and shows the
        // server's note.
        SessionTest.waitFor("the wait for the SMS", () -> Client.getTop() instanceof ScreenState);
        press(BaseScreen.KEY_RIGHT_SOFT);
        assertTrue("no SMS: the server's word", SessionTest.text(Client.getTop()).indexOf("sent by SMS") >= 0);
        // Fire returns to the login, with no user authenticated.
        press(8);
        assertTrue("back to the login", Client.getTop() instanceof RegistrationCheckScreen);
        assertFalse(UserProperties.isAuthenticated());
    }

    @Test
    public void aSavedProfileShowsInTheDetailsAtOnce() throws Exception {
        SessionTest.register("menus5@example.com", "menus5");
        SessionTest.waitFor("the profile service is authorized", () -> ProfileSync.getInstance().isAuthorized());
        synchronized (DisplayManager.getLock()) {
            controller().runCommand(21);
        }
        SessionTest.waitFor("the details", () -> SessionTest.text(Client.getTop()).indexOf("menus5") >= 0);
        // Moves down at most 12 rows until the row with command id 1 is current, so a missing row
        // ends the loop instead of pressing forever.
        for (int i = 0; i < 12 && Client.getTop().getCurrentCommandId() != 1; i++) {
            press(6);
        }
        press(8);
        assertTrue(Client.getTop() instanceof ProfileEditScreen);
        // The form fills once the profile loads, and a null date shows that the saved profile had
        // no birthday.
        SessionTest.waitFor("the form has the profile (no birthday)", () -> ((DateField) first(Client.getTop().getContent(), DateField.class)).date == null);
        SessionTest.type(Client.getTop(), "Real Name");
        press(1);
        press(1);
        SessionTest.type(Client.getTop(), "chess");
        press(BaseScreen.KEY_LEFT_SOFT);
        // Saving shows a dialog. Fire closes it, and the details must then show the new values
        // without a reload.
        SessionTest.waitFor("saved", () -> Client.getTop() instanceof Dialog);
        press(8);
        SessionTest.waitFor("the details show the name", () -> SessionTest.text(Client.getTop()).indexOf("Real Name") >= 0);
        assertTrue("and the interests, the row above the last", SessionTest.text(Client.getTop()).indexOf("chess") >= 0);
    }

    @Test
    public void aDiscardedSettingIsNotShownWhenItOpensAgain() throws Exception {
        synchronized (DisplayManager.getLock()) {
            controller().runCommand(17);
        }
        // The stored value is read from the fresh screen. Fire then toggles it and the right soft
        // key leaves without saving.
        boolean stored = firstBox(Client.getTop().getContent()).isChecked();
        press(8);
        press(BaseScreen.KEY_RIGHT_SOFT);
        synchronized (DisplayManager.getLock()) {
            controller().runCommand(17);
        }
        assertEquals(stored, firstBox(Client.getTop().getContent()).isChecked());
        press(BaseScreen.KEY_RIGHT_SOFT);
    }
}
