package unnamed;

import java.io.IOException;
import java.util.Date;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;

final class SmsReceiveThread extends Thread {
    private final SmsMessageListener owner;

    SmsReceiveThread(SmsMessageListener smsMessageListener) {
        this.owner = smsMessageListener;
    }

    /**
     * Checks and sets the flag under the DisplayManager lock. With a timeout task sharing the same
     * array, only one of them reports.
     */
    public final void run() {
        synchronized (DisplayManager.getLock()) {
            // skipped if the timeout task has already handled it
            if (!this.owner.receivedFlag[0]) {
                String sms = null;
                String from = null;
                Date date = null;
                boolean found = false;
                try {
                    // A non-text message, or an IOException here, reports found false with null
                    // fields.
                    Message m = this.owner.connection.receive();
                    if (m instanceof TextMessage) {
                        sms = ((TextMessage) m).getPayloadText();
                        from = m.getAddress();
                        date = m.getTimestamp();
                        found = true;
                    }
                } catch (IOException e) {
                } finally {
                    // the connection is let go whether or not the receive succeeded
                    try {
                        this.owner.connection.setMessageListener(null);
                        ((Connection) this.owner.connection).close();
                    } catch (IOException e) {
                    }
                }
                if (this.owner.callback != null) {
                    this.owner.callback.onSmsReceived(sms, from, date, found);
                }
                // Set after the callback and followed by cancelling the timer, so a pending
                // timeout does nothing.
                this.owner.receivedFlag[0] = true;
                this.owner.timer.cancel();
            }
        }
    }
}
