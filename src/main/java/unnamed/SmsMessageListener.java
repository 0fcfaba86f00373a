/*
 * Hands each incoming-message notification for its own connection to a new SmsReceiveThread. The
 * fields are what that thread reads: the connection, the one-element flag shared with
 * SmsTimeoutTask, the callback, and the timer it cancels.
 */
package unnamed;

import java.util.Timer;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class SmsMessageListener implements MessageListener {
    final MessageConnection connection;

    final boolean[] receivedFlag;

    final SmsReceiver callback;

    final Timer timer;

    public SmsMessageListener(MessageConnection connection,
            boolean[] receivedFlag, SmsReceiver callback, Timer timer) {
        this.connection = connection;
        this.receivedFlag = receivedFlag;
        this.callback = callback;
        this.timer = timer;
    }

    public final void notifyIncomingMessage(MessageConnection connection) {
        // Notifications from any other connection are ignored.
        if (connection == this.connection) {
            new SmsReceiveThread(this).start();
        }
    }
}
