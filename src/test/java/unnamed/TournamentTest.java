package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/**
 * Tournaments and sit-and-go against the stand-in server: the lists and their filter.
 */
public class TournamentTest {

    private GameServer server;

    @BeforeClass
    public static void boot() throws Exception {
        SessionTest.boot();
    }

    @Before
    public void startServer() throws Exception {
        server = SessionTest.serve();
    }

    @After
    public void stopServer() {
        SessionTest.stop(server);
    }

    /** A new user logs in; the tournament service is authorized and has loaded its index. */
    private static void logIn(String login, String nick) throws InterruptedException {
        SessionTest.register(login, nick);
        SessionTest.waitFor("the tournament index is loaded", () -> TournamentService.hasType1Tournaments());
    }

    private static void press(int key) {
        synchronized (DisplayManager.getLock()) {
            Client.getTop().onKeyPressed(key);
        }
    }

    /** The list of sit-and-go (1) or tournaments (2), shown. */
    private static BaseScreen openList(int kind) {
        synchronized (DisplayManager.getLock()) {
            RankingData.destroy();
            BaseScreen list = new TournamentListScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight(), kind);
            Client.register(list, null);
            Client.showScreen(list, true, Client.defaultTransition, true);
            return list;
        }
    }

    @Test
    public void theListShowsTheServersTournamentsAndTheFilterNarrowsIt() throws Exception {
        logIn("lists@example.com", "lister");
        final BaseScreen list = openList(1);
        SessionTest.waitFor("the sit-and-go are listed", () -> SessionTest.text(list).indexOf("Sit & Go for two") >= 0
                && SessionTest.text(list).indexOf("Corners Sit & Go") >= 0);
        assertTrue(SessionTest.text(list).indexOf("Evening checkers cup") < 0);
        press(BaseScreen.KEY_LEFT_SOFT);
        SessionTest.waitFor("the filter screen opens", () -> Client.getTop() instanceof TournamentFilterScreen);
        synchronized (DisplayManager.getLock()) {
            BaseScreen filter = Client.getTop();
            filter.onKeyPressed(-8);
            SessionTest.type(filter, "2");
            filter.onKeyPressed(BaseScreen.KEY_LEFT_SOFT);
        }
        SessionTest.waitFor("the list shows the corners sit-and-go alone", () -> Client.getTop() == list
                && SessionTest.text(list).indexOf("Corners Sit & Go") >= 0 && SessionTest.text(list).indexOf("for two") < 0);
        synchronized (DisplayManager.getLock()) {
            AccountSettings.write(TournamentFilterScreen.storeName, "1.0.0", "tournamentlistfilters", new FilterList(new SeatInfo[0]).serialize());
        }
    }
}
