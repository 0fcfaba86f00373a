/*
 * A screen that ignores commands and closes itself on event code 8.
 */
package unnamed;

final class SnapshotForm extends BaseScreen {

    protected final void onSelectIndex(int var1) {
    }

    public final void onEvent(int var1, Item2 var2, Item2 var3) {
        if (var1 == 8) {
            this.close(0);
        }

    }
}
