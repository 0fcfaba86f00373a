package unnamed;

/**
 * Opens a page when the dialog it listens to closes with OK (1).
 */
public final class UrlListener implements ActionListener
{
    private final String url;
    private final String title;

    public UrlListener(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 2 && ((BaseScreen) target).resultCode == 1) {
            Logger.info("open " + this.title);
            Logger.openUrl(this.url);
        }
    }
}
