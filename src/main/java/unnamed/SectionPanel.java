package unnamed;

/**
 * A page of the tournament details' tabs: it shows one grid, its layout.
 */
public final class SectionPanel extends ItemGroup {

    public Item2 getLayout() {
        return this.content;
    }

    public void setLayout(Layout layout) {
        this.setContent(layout);
    }
}
