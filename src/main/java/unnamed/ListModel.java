package unnamed;

import java.util.Vector;

/**
 * The items a ListView shows, in order; getItemView gives the widget for one of them.
 */
public class ListModel
{
    protected final Vector items = new Vector();
    private final Vector views = new Vector();

    public void add(Object item) {
        this.items.addElement(item);
        this.changed();
    }

    public void clear() {
        this.items.removeAllElements();
        this.changed();
    }

    public Object getItem(int index) {
        return this.items.elementAt(index);
    }

    public int size() {
        return this.items.size();
    }

    public Vector getItems() {
        return this.items;
    }

    /** The widget that shows the item: the item itself when it is one, else its text. */
    public Item2 getItemView(int index) {
        Object item = this.getItem(index);
        return item instanceof Item2 ? (Item2) item : new ChatItem(String.valueOf(item));
    }

    /** Fetches the items, for a model that gets them from the server; the others have them. */
    protected void load() {
    }

    void addView(ListView view) {
        this.views.addElement(view);
    }

    private void changed() {
        for (int i = 0; i < this.views.size(); i++) {
            ((ListView) this.views.elementAt(i)).setup();
        }
    }
}
