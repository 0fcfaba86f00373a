/*
 * A screen that opens the site URL on event 7 and closes itself on event 8. It lays itself out
 * again every time its visibility changes.
 */
package unnamed;

final class ConfirmForm extends BaseScreen {
    ConfirmForm(int var1, int var2) {
        super(var1, var2, null);

    }

    public final void onEvent(int var1, Item2 var2, Item2 var3) {
        // The base handling runs first for every event, before the codes specific to this screen.
        super.onEvent(var1, var2, var3);
        switch (var1) {
            case 7:
                Logger.openUrl(AppConfig.siteUrl);
                break;
            case 8:
                this.close(0);
                return;
            default:
                break;
        }
    }

    protected final void onSelectIndex(int var1) {
    }

    protected final void onShow(boolean var1) {
        super.onShow(var1);
        // Runs after the base class has updated visibility, so the layout uses the current state.
        this.relayout();
    }
}
