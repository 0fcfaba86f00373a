package unnamed;

/**
 * A page of the tournament details' tabs: one grid, its layout, scrolled when it is taller than
 * the page.
 */
public final class SectionPanel extends ScrollPane {
    private Layout layout;

    public SectionPanel() {
        super(null);
    }

    public Item2 getLayout() {
        return this.layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        this.setContent(layout);
    }
}
