package unnamed;

/**
 * The user's JM account: whether it is linked to this login (the user property "jmlinked" the
 * server sends), and the JM pages on the web. A linked account transfers JM on the transfer screen;
 * an unlinked one is sent to the web pages.
 */
public final class JmService {

    /** The web pages, by page id: 0 add JM, 1 transfer JM, 2 the operations. */
    private static final String[] PAGE_URL_KEYS = { "_buyjmurladd", "_buyjmurltransfer", "_buyjmurloperations" };

    public static final int PAGE_ADD = 0;
    public static final int PAGE_TRANSFER = 1;
    public static final int PAGE_OPERATIONS = 2;

    /** The page opened last, the one command 31 opens again; the add page at first. */
    public static int pageId = PAGE_ADD;

    private static JmService instance;

    private boolean jmLinked;

    private JmService() {
    }

    public static JmService getInstance() {
        if (instance == null) {
            instance = new JmService();
        }
        return instance;
    }

    public boolean isJmLinked() {
        return this.jmLinked;
    }

    public void setJmLinked(boolean linked) {
        this.jmLinked = linked;
    }

    /** Opens the web page of this id. */
    public static void openPage(int page) {
        pageId = page;
        Logger.openUrl(MessageFormatter.get(PAGE_URL_KEYS[page]));
    }
}
