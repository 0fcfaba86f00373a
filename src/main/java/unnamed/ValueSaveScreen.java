/*
 * Screen that saves the text of a given input field as the account's saved nick. Code 7 stores a
 * non-empty value and closes with result 1 even when nothing was stored; code 8 closes with 0.
 */
package unnamed;

final class ValueSaveScreen extends BaseScreen {
    private final InputField nameField;

    ValueSaveScreen(int width, int height, String title, InputField nameInput) {
        super(width, height, title);
        this.nameField = nameInput;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        switch (code) {
            case 7:
                String value = this.nameField.textField.getValue();
                // An empty entry leaves the saved nick unchanged.
                if (value.length() > 0) {
                    AccountSettings.setSavedNick(value);
                }
                close(1);
                return;
            case 8:
                close(0);
                return;
            default:
                return;
        }
    }

    protected final void onSelectIndex(int id) {
    }
}
