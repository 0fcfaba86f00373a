package unnamed;

/**
 * A list of players: the rows of one model, or of several with a tab each (the top lists of the
 * game kinds, each tab named by its model). Models that get their rows from the server ask for
 * them, one after the other, when the dialog opens; the rows handle their own choosing. Back
 * closes it.
 */
public final class OccupantsDialog extends BaseScreen
{
    private final ListModel first;
    private boolean loaded;

    public OccupantsDialog(ListModel model, String title) {
        super();
        this.first = model;
        this.init(ScrollPane.wrap(new ListView(model)), title);
    }

    public OccupantsDialog(TopListModel[] models, String title) {
        super();
        this.first = models[0];
        TabContainer pages = new TabContainer();
        for (int i = 0; i < models.length; i++) {
            pages.addTab(ScrollPane.wrap(new ListView(models[i])), new Label(models[i].name));
            models[i].next = i + 1 < models.length ? models[i + 1] : null;
        }
        this.init(pages, title);
    }

    private void init(Item2 content, String title) {
        MainScreenController.getOrCreateCommandBar(-14);
        this.setContent(content, title, -1, -14, true);
    }

    protected void onShow(boolean shown) {
        super.onShow(shown);
        if (shown && !this.loaded) {
            this.loaded = true;
            this.first.load();
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 8) {
            this.close(0);
        }
    }
}
