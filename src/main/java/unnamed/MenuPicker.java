package unnamed;

import java.util.Vector;

/**
 * The options menu of the chat screen: the rows its owner builds for the target (the selected
 * room). Fire or the left soft key closes it and hands the chosen row to the owner; back closes
 * it.
 */
public final class MenuPicker extends BaseScreen
{
    private final ChatScreen owner;
    private final Object target;
    private final Form2 rows = MainScreenController.createRootPanel();

    public MenuPicker(int id, ChatScreen owner, Object target) {
        super();
        this.owner = owner;
        this.target = target;
        Vector items = owner.buildMenu(owner.getMenuType(), target);
        for (int i = 0; i < items.size(); i++) {
            this.rows.add((MenuItem) items.elementAt(i));
        }
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(new ScrollPane(this.rows), "_chat", id, -11, true);
    }

    /** The keys of the rows as menu rows. */
    public static Vector prepareItems(Vector names) {
        Vector items = new Vector();
        for (int i = 0; i < names.size(); i++) {
            items.addElement(new MenuItem((String) names.elementAt(i)));
        }
        return items;
    }

    public int size() {
        return this.rows.size();
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        Item2 chosen = code == 7 ? this.rows.getFocused() : target;
        if (code == 8) {
            this.close(0);
        }
        else if ((code == 1 || code == 7) && chosen instanceof MenuItem) {
            this.close(1);
            this.owner.onMenuItem((MenuItem) chosen, this.target);
        }
    }
}
