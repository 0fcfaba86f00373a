/*
 * A screen that ignores commands and closes itself on event code 8.
 */
package unnamed;

final class SnapshotForm extends BaseScreen {

    protected final void onSelectIndex(int index) {
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        if (code == 8) {
            this.close(0);
        }

    }
}
