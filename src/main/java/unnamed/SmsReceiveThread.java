/*
 * Receives one SMS after a notification and reports it once. Under DisplayManager's lock it checks
 * the flag shared with SmsTimeoutTask, so only the first of the two to run handles the outcome. It
 * then reads the message, releases the connection, calls the callback, sets the flag and cancels
 * the timer.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

final class SmsReceiveThread extends Thread {
    private final SmsMessageListener owner;

    SmsReceiveThread(SmsMessageListener owner) {
        this.owner = owner;
    }

    public final void run() {
        synchronized (DisplayManager.getLock()) {
            // skipped if the timeout task has already handled it
            if (!this.owner.receivedFlag[0]) {
                String text = null;
                String from = null;
                Date date = null;
                boolean found = false;
                try {
                    Message message = this.owner.connection.receive();
                    // Only a text message counts as found; another message type or an IOException
                    // leaves found false, with null text, sender and date.
                    if (message instanceof TextMessage) {
                        text = ((TextMessage) message).getPayloadText();
                        from = message.getAddress();
                        date = message.getTimestamp();
                        found = true;
                    }
                } catch (IOException e) {
                } finally {
                    // the connection is let go whether or not the receive succeeded
                    try {
                        this.owner.connection.setMessageListener(null);
                        this.owner.connection.close();
                    } catch (IOException e) {
                    }
                }
                // The callback may be null here. The flag is set only after it returns, still
                // inside the lock, so the timeout task cannot report in between.
                if (this.owner.callback != null) {
                    this.owner.callback.onSmsReceived(text, from, date, found);
                }
                this.owner.receivedFlag[0] = true;
                this.owner.timer.cancel();
            }
        }
    }
}
