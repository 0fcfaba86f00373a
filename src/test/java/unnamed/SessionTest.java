/*
 * Logs the client in against a local GameServer on a loopback port, walking the login and
 * registration screens with key presses the way a user would. serve starts a fresh server before
 * each test and points the client at it, and stop disconnects the client before stopping the
 * server. Screens change after network replies, so the helpers poll with waitFor instead of
 * asserting at once, and key sequences run while holding the display lock. text and collect
 * flatten a screen's ChatItem texts so tests can search them for server messages. TournamentTest
 * reuses these helpers.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * The client against the stand-in server on a loopback port.
 */
public class SessionTest {

    private GameServer server;

    @BeforeClass
    public static void boot() throws Exception {
        Device.boot();
        // The controller is created once per JVM; later classes that boot again find
        // Client.getInstance set and skip creating it.
        if (Client.getInstance() == null) {
            new MainScreenController();
        }
    }

    @Before
    public void startServer() throws Exception {
        server = serve();
    }

    @After
    public void stopServer() {
        stop(server);
    }

    /** Starts the stand-in server on a free port, points the client at it, and picks a country. */
    static GameServer serve() throws Exception {
        // Port 0 lets the server bind any free port; getPort then supplies the address the client
        // stores, as "localhost:" followed by the bound port.
        GameServer server = new GameServer(0);
        server.start();
        DisplayManager.getInstance().setValue(Keys.SERVER, "localhost:" + server.getPort());
        UserProperties.setCountry(new CountryInfo("Germany", "de", "+49", new Integer(3)));
        return server;
    }

    static void stop(GameServer server) {
        ServiceRegistry.disconnect();
        server.stop();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all, and stops as soon as the
     * condition holds. The final assert checks once more, so a condition that turns true during
     * the last sleep still passes; what becomes the failure message.
     */
    static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.holds(); i++) {
            Thread.sleep(20);
        }
        assertTrue(what, condition.holds());
    }

    interface Condition {
        boolean holds();
    }

    static String text(BaseScreen screen) {
        StringBuffer all = new StringBuffer();
        collect(screen.getContent(), all);
        return all.toString();
    }

    /**
     * Works depth-first: a ChatItem's text is appended as one line, then its children are visited,
     * then the inner content of an ItemGroup or ScrollPane, or the grid of a TabContainer. A null
     * item adds nothing, because instanceof is false for null and its children are skipped.
     */
    private static void collect(Item2 item, StringBuffer all) {
        if (item instanceof ChatItem) {
            all.append(((ChatItem) item).getText()).append('\n');
        }
        java.util.Vector children = item == null ? null : item.children();
        for (int i = 0; children != null && i < children.size(); i++) {
            collect((Item2) children.elementAt(i), all);
        }
        if (item instanceof ItemGroup) {
            collect(((ItemGroup) item).content, all);
        }
        if (item instanceof ScrollPane) {
            collect(((ScrollPane) item).content, all);
        }
        if (item instanceof TabContainer) {
            collect(((TabContainer) item).grid, all);
        }
    }

    /** Registers a new login through the screens, as the user would, and logs it in. */
    static void register(String login, final String nick) throws InterruptedException {
        // With an empty login and password, AppSession.start goes through the update check to the
        // login screen rather than logging in with stored credentials.
        AccountSettings.setLogin("");
        AccountSettings.setPassword("");
        AppSession.start();
        waitFor("the update check leads to the login screen", () -> Client.getTop() instanceof RegistrationCheckScreen);
        BaseScreen loginScreen = Client.getTop();
        // Holding the display lock keeps each burst of key presses from interleaving with other
        // code that takes the same lock.
        synchronized (DisplayManager.getLock()) {
            // Key 6 steps focus forward until the current command id is -1, taking at most 3
            // steps. The 30 presses of -8 then clear whatever the field held before the login is
            // typed.
            for (int i = 0; i < 3 && loginScreen.getCurrentCommandId() != -1; i++) {
                loginScreen.onKeyPressed(6);
            }
            for (int i = 0; i < 30; i++) {
                loginScreen.onKeyPressed(-8);
            }
            type(loginScreen, login);
            // Key 6 then key 8 move on and fire, submitting the login; an unknown login leads the
            // client to RegistrationScreen.
            loginScreen.onKeyPressed(6);
            loginScreen.onKeyPressed(8);
        }
        waitFor("an unknown login leads to the registration screen", () -> Client.getTop() instanceof RegistrationScreen);
        BaseScreen registration = Client.getTop();
        synchronized (DisplayManager.getLock()) {
            // Key 1 steps focus back until command 6 is current, taking at most 4 presses. The 12
            // presses of -8 then clear the nick field.
            for (int i = 0; i < 4 && registration.getCurrentCommandId() != 6; i++) {
                registration.onKeyPressed(1);
            }
            for (int i = 0; i < 12; i++) {
                registration.onKeyPressed(-8);
            }
            type(registration, nick);
            registration.onKeyPressed(6);
            assertEquals("down from the nick reaches the nick check", 4, registration.getCurrentCommandId());
            // The left soft key submits the registration. The server's answer arrives as a Dialog,
            // which key 8 confirms before the login follows.
            registration.onKeyPressed(BaseScreen.KEY_LEFT_SOFT);
        }
        waitFor("the server registers the account", () -> Client.getTop() instanceof Dialog);
        synchronized (DisplayManager.getLock()) {
            Client.getTop().onKeyPressed(8);
        }
        waitFor("the new account logs in", () -> UserProperties.isAuthenticated());
    }

    static void type(BaseScreen screen, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each character is passed as its own key code, which is how the input fields take
            // typed text.
            screen.onKeyPressed(text.charAt(i));
        }
    }

    @Test
    public void loginAuthorizesEveryServiceAfterTheUpdateCheck() throws Exception {
        register("new@example.com", "newbie");
        assertEquals("newbie", UserProperties.getNick());
        // A freshly registered account starts with 1000 chips.
        assertEquals(1000, UserProperties.getTotalChips());
        waitFor("the VIP, events and avatar services are authorized", () -> SessionRouter.getInstance().isAuthorized()
                && GameEventDispatcher.getInstance().isAuthorized() && AppContext.getContext().isAuthorized());
        // Registration leaves a non-empty password stored for later logins.
        assertTrue(AccountSettings.getPassword().length() > 0);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        register("known@example.com", "known");
        ServiceRegistry.disconnect();
        waitFor("the connection is closed", () -> !UserProperties.isAuthenticated());
        // This is a password the server never issued, so the next login is refused.
        AccountSettings.setPassword("000000x");
        AppSession.start();
        waitFor("the server's refusal is shown", () -> Client.getTop() instanceof Dialog
                && text(Client.getTop()).indexOf("Wrong login or password") >= 0);
        assertFalse(UserProperties.isAuthenticated());
        Client.getTop().close(0);
    }

    @Test
    public void aVersionNewerThanTheOneOfferedBeforeIsOffered() throws Exception {
        AccountSettings.setLogin("");
        // The stored version 2.0.0 is older than the 3.0.0 the server reads from the system
        // property, so the update is offered. The property is cleared in finally so it does not
        // leak into later tests.
        AccountSettings.storeVersion("2.0.0");
        System.setProperty("server.latestVersion", "3.0.0");
        try {
            AppSession.start();
            waitFor("the update to 3.0.0 is offered", () -> Client.getTop() instanceof Dialog
                    && text(Client.getTop()).indexOf("Version 3.0.0 is out") >= 0);
        } finally {
            System.clearProperty("server.latestVersion");
        }
        // Offering the update records 3.0.0 as the stored version.
        assertEquals("3.0.0", AccountSettings.getStoredVersion());
        // Closing the offer with 0 lets the session go on to the login screen.
        Client.getTop().close(0);
        waitFor("later leads to the login screen", () -> Client.getTop() instanceof RegistrationCheckScreen);
    }

    @Test
    public void theServerGoingAwayIsReportedToTheServices() throws Exception {
        register("gone@example.com", "gone");
        // A one-element array lets the anonymous listener set a flag that the lambdas passed to
        // waitFor can read.
        final boolean[] finished = new boolean[1];
        nv waiting = new nv() {
            public void onDetail(Status error, VipStatus[] levels, Integer min, Integer max, int[] periods) {
            }

            public void operationFinished(Class operation, boolean reset) {
                // Only a finish with reset true counts, which is what a dropped connection
                // produces here.
                finished[0] = reset;
            }
        };
        waitFor("the VIP service is authorized", () -> SessionRouter.getInstance().isAuthorized());
        assertTrue(SessionRouter.getInstance().register(nv.class, waiting, true));
        // Stopping the server under a live session must reset the waiting request, clear the
        // router's connection and log the user out.
        server.stop();
        waitFor("the waiting request hears the reset", () -> finished[0]);
        assertFalse(ServiceRegistry.isConnected());
        assertNull(SessionRouter.getInstance().connection);
        waitFor("the user is logged out", () -> !UserProperties.isAuthenticated());
    }
}
