package unnamed;

/**
 * Shows the items of a ListModel one under the other, and follows the model's changes.
 */
public class ListView extends Form2
{
    private final ListModel model;
    private int rowHeight = -1;

    public ListView(ListModel model) {
        super();
        this.model = model;
        model.addView(this);
        this.setup();
    }

    /** Builds the rows from the model again. */
    public void setup() {
        Item2 focused = this.getFocused();
        this.items.removeAllElements();
        this.focusIndex = -1;
        for (int i = 0; i < this.model.size(); i++) {
            Item2 view = this.model.getItemView(i);
            if (this.rowHeight >= 0) {
                view.setHeight(this.rowHeight);
            }
            this.add(view);
        }
        if (focused != null && this.items.contains(focused)) {
            this.setFocused(focused);
        }
        this.invalidate();
    }

    /** The height of each row. */
    public void setRowHeight(int height) {
        this.rowHeight = height;
        this.setup();
    }
}
