package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;

/**
 * The screen shown while the password of a registration by SMS is awaited. Once shown it listens
 * on the SMS port: the message (or the timeout, or a device without SMS) reaches SmsReceiver,
 * which stores the password and sets the result here; that closes the screen. Back closes it while
 * the state is still pending. Its listener (RegistrationListener) reads state.
 */
public final class ScreenState extends BaseScreen
{
    /** Nothing has come yet; then 1 the password arrived and was stored, 0 it did not. */
    public static final int STATE_PENDING = -1;
    /** Where the password SMS comes to. */
    private static final String PASSWORD_ADDRESS = "sms://:5000";
    private static final long TIMEOUT = 120000L;

    public int state = STATE_PENDING;
    /** Set by whichever ends the wait first: the received message, the timeout or back. */
    private final boolean[] done = new boolean[1];
    private Timer timer;
    private MessageConnection connection;

    public ScreenState() {
        MainScreenController.getOrCreateCommandBar(-13);
        Form2 panel = MainScreenController.createRootPanel();
        panel.add(new Label("_regwaitsms"));
        setContent(ScrollPane.wrap(panel), "_registration", 233, -13, true);
    }

    protected final void onShow(boolean shown) {
        super.onShow(shown);
        if (shown && this.timer == null) {
            this.listen();
        }
    }

    private void listen() {
        this.timer = new Timer();
        SmsReceiver receiver = new SmsReceiver(this);
        try {
            this.connection = (MessageConnection) Connector.open(PASSWORD_ADDRESS);
            this.connection.setMessageListener(new SmsMessageListener(this.connection, this.done, receiver, this.timer));
            this.timer.schedule(new SmsTimeoutTask(this.done, this.connection, receiver), TIMEOUT);
        }
        catch (Throwable e) {
            // No SMS here: reported as not arrived.
            Logger.getInstance().log("can't receive SMS: " + e);
            this.stop();
            new ResponseWaitThread(receiver).start();
        }
    }

    /** Ends the wait: what is still to come is ignored. */
    private void stop() {
        synchronized (DisplayManager.getLock()) {
            this.done[0] = true;
            this.timer.cancel();
            if (this.connection != null) {
                try {
                    this.connection.setMessageListener(null);
                    this.connection.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 8) {
            if (this.timer != null) {
                this.stop();
            }
            close(0);
        }
    }

    /** 1 the password arrived and was stored, 0 it did not; closes the screen once. */
    public final void setSmsResult(int result) {
        synchronized (DisplayManager.getLock()) {
            if (this.state == STATE_PENDING) {
                this.state = result;
                close(result);
            }
        }
    }
}
