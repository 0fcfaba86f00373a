package unnamed;

/**
 * A screen of check boxes, each bound to a Boolean preference: the left soft key keeps the
 * choices and closes the screen with 1, back closes it with 0 and keeps nothing.
 */
public class PreferencesScreen extends BaseScreen
{
    private final String[] keys;
    private final CheckBox[] boxes;
    private final boolean[] defaults;

    /** Each key's box shows its label; unset preferences start as defaults says. */
    public PreferencesScreen(String title, int id, String[] keys, String[] labels, boolean[] defaults) {
        super();
        this.keys = keys;
        this.defaults = defaults;
        this.boxes = new CheckBox[keys.length];
        Form2 form = MainScreenController.createRootPanel();
        for (int i = 0; i < keys.length; i++) {
            this.boxes[i] = new CheckBox(labels[i]);
            form.add(this.boxes[i]);
        }
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(form, title, id, -11, true);
    }

    /** The boxes show the stored values each time the screen is shown, not a discarded change. */
    protected void onShow(boolean shown) {
        for (int i = 0; shown && i < this.keys.length; i++) {
            Object value = DisplayManager.getInstance().getValue(this.keys[i], new Boolean(this.defaults[i]));
            this.boxes[i].setChecked(((Boolean) value).booleanValue());
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            for (int i = 0; i < this.keys.length; i++) {
                DisplayManager.getInstance().setValue(this.keys[i], new Boolean(this.boxes[i].isChecked()));
            }
            this.onSaved();
            this.close(1);
        }
        else if (code == 8) {
            this.close(0);
        }
    }

    /** Called after the choices are kept. */
    protected void onSaved() {
    }
}
