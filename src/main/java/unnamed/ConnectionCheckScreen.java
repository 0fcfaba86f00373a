package unnamed;

/**
 * Checking the connection (command 525, "_checkcon"): asks the server for an answer and tells
 * how long it took, that the server does not answer, or that there is no connection.
 */
public final class ConnectionCheckScreen extends BaseScreen
{
    /** How long the answer may take, in milliseconds. */
    private static final int LIMIT = 10000;
    private final Label result = new Label("_loading");
    private long sent;

    public ConnectionCheckScreen() {
        super();
        Form2 form = MainScreenController.createRootPanel();
        form.add(this.result);
        MainScreenController.getOrCreateCommandBar(-13);
        this.setContent(form, "_checkcon", -1, -13, true);
    }

    protected void onShow(boolean shown) {
        super.onShow(shown);
        if (shown && this.sent == 0) {
            this.sent = System.currentTimeMillis();
            AppSession.checkConnection(this);
        }
    }

    void onAnswer(Status status) {
        synchronized (DisplayManager.getLock()) {
            if (this.sent > 0) {
                this.result.setText(MessageFormatter.format("_connectionok", new String[] { String.valueOf(System.currentTimeMillis() - this.sent) }));
                this.sent = -1;
            }
        }
    }

    /** Not connected, or the connection went while waiting. */
    public void operationFinished(Class operation, boolean reset) {
        synchronized (DisplayManager.getLock()) {
            this.result.setText("_noconnection");
            this.sent = -1;
        }
    }

    protected void onTick(int elapsed) {
        super.onTick(elapsed);
        if (this.sent > 0 && System.currentTimeMillis() - this.sent > LIMIT) {
            this.result.setText("_noanswer");
            this.sent = -1;
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7 || code == 8) {
            this.close(0);
        }
    }
}
