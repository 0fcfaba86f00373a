/*
 * Drives the booted device's screen stack and settings store directly, with no server involved.
 * Owner records the screen and result code of the event with code 2, which these tests receive
 * when a screen it listens to closes. Each test can therefore check both the screen on top of the
 * stack and what the listener heard. Tests that push screens close them again at the end.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {

    static class Owner extends BaseScreen {
        int closedWith = -1;
        BaseScreen closed;

        public void onEvent(int code, Item2 source, Item2 target) {
            // Code 2 is the close event as these tests use it; target is the closed screen, and
            // its resultCode holds the value that was passed to close.
            if (code == 2) {
                closed = (BaseScreen) target;
                closedWith = closed.resultCode;
            }
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        Device.boot();
    }

    @Test
    public void midletStartsAndShowsTheSplash() {
        BaseScreen splash = Client.findScreen(2);
        assertTrue(splash instanceof Dialog);
        assertSame("the splash is the first screen", splash, Client.getStack()[0]);
        // The device display must be showing the DisplayManager singleton itself.
        assertSame(DisplayManager.getInstance(), DisplayManager.getDisplay().getCurrent());
        // The translation is lower-cased so the check does not depend on its capitalisation.
        assertEquals("checkers", MessageFormatter.get("_gamekindcheckers").toLowerCase());
    }

    @Test
    public void closingTheTopScreenReturnsToTheFirstAndTellsItsListener() {
        Owner first = new Owner();
        BaseScreen second = new BaseScreen("_info");
        Client.showScreen(first, true, Client.defaultTransition, true);
        // The listener is set before second is shown, so the later close event goes to first.
        Client.setListener(second, first);
        Client.showScreen(second, true, Client.defaultTransition, true);
        assertSame(second, Client.getTop());

        // The right soft key alone leaves a plain BaseScreen on top; only close pops it.
        second.onKeyPressed(BaseScreen.KEY_RIGHT_SOFT);
        assertSame("back alone does not close a plain screen", second, Client.getTop());
        second.close(5);
        assertSame(first, Client.getTop());
        assertSame(second, first.closed);
        assertEquals(5, first.closedWith);
        first.close(0);
    }

    @Test
    public void dialogButtonsCloseWithTheirValuesAndBackWithItsOwn() {
        Owner owner = new Owner();
        Client.showScreen(owner, true, Client.defaultTransition, true);
        // The "_no" and "_yes" buttons carry the values 10 and 20. The argument 2 is read back as
        // exitMode, and 99 is the value a back press closes with, as the second half of the test
        // shows.
        Client.showDialog("_info", "_exitgamemsg", new String[] { "_no", "_yes" }, new int[] { 10, 20 }, owner, 2, 99, -17, 0);
        Dialog dialog = (Dialog) Client.getTop();
        // Key 5 moves the selection from button 0 to button 1, and key 8 fires it, so the dialog
        // closes with that button's value, 20.
        assertTrue(dialog.onKeyPressed(5));
        assertTrue(dialog.onKeyPressed(8));
        assertSame(owner, Client.getTop());
        assertEquals(20, owner.closedWith);
        assertEquals(1, dialog.selectedIndex);
        assertEquals(2, dialog.exitMode);

        Client.showDialog("_info", "_exitgamemsg", new String[] { "_no", "_yes" }, new int[] { 10, 20 }, owner, 2, 99, -17, 0);
        // Back closes the dialog with 99, not with the value of either button.
        assertTrue(Client.getTop().onKeyPressed(BaseScreen.KEY_RIGHT_SOFT));
        assertSame(owner, Client.getTop());
        assertEquals(99, owner.closedWith);
        owner.close(0);
    }

    @Test
    public void settingsAreReadBackFromTheirStores() {
        AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusescount", 3);
        AccountSettings.putLong(AccountSettings.STORE, "1.0.0", "abusetimestamp", 1L << 40);
        AccountSettings.setSavedNick("nick");
        // This write replaces the value 3 written earlier, and setSavedNick in between must leave
        // the other keys intact.
        AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusescount", 4);
        assertEquals(4, AccountSettings.getInt(AccountSettings.STORE, "1.0.0", "abusescount", 0));
        // 1L << 40 lies beyond the int range, so the check shows the long round-trips through
        // putLong and getLong.
        assertEquals(1L << 40, AccountSettings.getLong(AccountSettings.STORE, "1.0.0", "abusetimestamp", 0L));
        assertEquals("nick", AccountSettings.getSavedNick());
        // A key that was never written returns the supplied default, 7.
        assertEquals(7, AccountSettings.getInt(AccountSettings.STORE, "1.0.0", "nothing", 7));

        DisplayManager.getInstance().setValue("avatarsenabled", Boolean.FALSE);
        // AppConfig.hasAvatars follows the avatarsenabled value set on DisplayManager just above.
        assertFalse(AppConfig.hasAvatars());
        assertEquals(Boolean.TRUE, DisplayManager.getInstance().getValue("imnotifyprivatemsgs", Boolean.TRUE));
    }
}
