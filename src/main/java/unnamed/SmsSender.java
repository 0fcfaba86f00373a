package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender extends Thread {

    private final String address;
    private final String text;
    private final ActionListener listener;

    public SmsSender(String address, String text, ActionListener listener) {
        this.address = address;
        this.text = text;
        this.listener = listener;
    }

    public final void run() {
        boolean success = true;
        String url = "sms://" + address;
        MessageConnection conn = null;
        try {
            // Any Throwable from open, message creation or send marks failure; the connection is
            // still closed below if it was opened.
            conn = (MessageConnection) Connector.open(url);
            TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setAddress(url);
            message.setPayloadText(text);
            conn.send(message);
        } catch (Throwable e) {
            success = false;
            e.printStackTrace();
        }
        // Closing happens after the try block, so a failed send still releases the connection.
        // Close errors are printed and do not change the result.
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With a null listener nothing is reported. Otherwise it is called on this sending thread,
        // not on the caller's thread.
        if (listener != null) {
            listener.onResult(success);
        }
    }

}
