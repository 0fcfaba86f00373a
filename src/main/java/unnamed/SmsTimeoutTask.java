/*
 * Handles the case where this task runs before any SMS has been received. Under the same
 * DisplayManager lock as SmsReceiveThread, it claims the shared flag, detaches the listener and
 * closes the connection, then starts a ResponseWaitThread to report the miss. If the receive
 * thread already set the flag, it does nothing.
 */
package unnamed;


import java.io.IOException;
import java.util.TimerTask;

import javax.wireless.messaging.MessageConnection;

public final class SmsTimeoutTask extends TimerTask {
    private final boolean[] receivedFlag;

    private final MessageConnection connection;

    private final SmsReceiver callback;

    public SmsTimeoutTask(boolean[] receivedFlag, MessageConnection connection,
            SmsReceiver callback) {
        this.receivedFlag = receivedFlag;
        this.connection = connection;
        this.callback = callback;
    }

    public final void run() {
        synchronized (DisplayManager.getLock()) {

            boolean timedOut = false;
            if (!this.receivedFlag[0]) {
                // no SMS has arrived yet
                this.receivedFlag[0] = true;
                // Errors while closing are ignored, and the miss is reported either way.
                try {
                    this.connection.setMessageListener(null);
                    this.connection.close();
                } catch (IOException e) {
                }
                timedOut = true;
            } else {
                // already got an SMS; the receive thread handles it
            }
            // notify the client that the SMS timed out
            if (timedOut) {
                new ResponseWaitThread(this.callback).start();
            }
        }
    }
}
