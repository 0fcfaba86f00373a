package unnamed;

/**
 * Narrows what a list shows to the items whose text (toString, for a contact its name) contains
 * the filter, without regard to case; the others are hidden, not removed.
 */
public final class ContactSelector
{
    private final ListModel model;

    ContactSelector(ListModel model) {
        this.model = model;
    }

    /** Shows only the matching items; an empty filter shows all. */
    public final void applyFilter(String filter) {
        String wanted = filter == null ? "" : filter.trim().toLowerCase();
        for (int i = 0; i < this.model.size(); i++) {
            boolean shown = String.valueOf(this.model.getItem(i)).toLowerCase().indexOf(wanted) >= 0;
            this.model.getItemView(i).setVisible(shown);
        }
    }
}
