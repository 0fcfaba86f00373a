package unnamed;

import java.util.Vector;

/**
 * The links of the chat tab's messages: fire or the left soft key opens the chosen one in the
 * phone's browser, back closes the list.
 */
public final class UrlListScreen extends BaseScreen
{
    private final Form2 rows = MainScreenController.createRootPanel();
    private final Vector urls = new Vector();

    public UrlListScreen(Vector links) {
        super();
        for (int i = 0; i < links.size(); i++) {
            LinkItem link = (LinkItem) links.elementAt(i);
            ActionButton row = new ActionButton(link.getText(), (byte) 0);
            row.setAlign(javax.microedition.lcdui.Graphics.LEFT);
            this.urls.addElement(link.url);
            this.rows.add(row);
        }
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(new ScrollPane(this.rows), "_urlslist", -1, -11, true);
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        int chosen = this.rows.getFocusIndex();
        if (code == 8) {
            this.close(0);
        }
        else if ((code == 1 || code == 7) && chosen >= 0) {
            Logger.openUrl((String) this.urls.elementAt(chosen));
        }
    }
}
