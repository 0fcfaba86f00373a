package unnamed;

/**
 * How far the screens' data has loaded. State 2: the tournament index is in (or will not come),
 * so the online-game menu (110), whose rows depend on it, is made anew the next time it opens.
 */
final class ScreenManager {

    static void setState(int state) {
        BaseScreen menu = Client.findScreen(110);
        BaseScreen[] open = Client.getStack();
        for (int i = 0; i < open.length; i++) {
            if (open[i] == menu) {
                return;
            }
        }
        if (state == 2 && menu != null) {
            Client.unregister(menu);
        }
    }
}
