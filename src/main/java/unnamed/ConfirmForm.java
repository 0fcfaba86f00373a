/*
 * A screen that opens the site URL on event 7 and closes itself on event 8. It lays itself out
 * again every time its visibility changes.
 */
package unnamed;

final class ConfirmForm extends BaseScreen {
    ConfirmForm(int width, int height) {
        super(width, height, null);

    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        // The base handling runs first for every event, before the codes specific to this screen.
        super.onEvent(code, source, target);
        switch (code) {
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

    protected final void onSelectIndex(int id) {
    }

    protected final void onShow(boolean shown) {
        super.onShow(shown);
        // Runs after the base class has updated visibility, so the layout uses the current state.
        this.relayout();
    }
}
