/*
 * Stand-in for the SMS protocol of the Wireless Messaging API (JSR 120), which MicroEmulator does
 * not have. MicroEmulator opens "sms://..." URLs with this class (org.microemu.cldc.<protocol>.
 * Connection). "sms://number[:port]" gives a connection that sends: each sent message is only
 * written to the console. "sms://:port" gives one that receives: no message ever arrives, so
 * receive() waits until the connection is closed.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection
{
    private static final String PREFIX = "sms://";

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith(PREFIX) || name.length() == PREFIX.length()) {
            throw new IllegalArgumentException("not an SMS address: " + name);
        }
        String address = name.substring(PREFIX.length());
        // "sms://:port" receives; an address with a number sends to it.
        return new SmsConnection(address.charAt(0) == ':' ? null : name);
    }

    /** A message connection: to send when it has an address, to receive when it has none. */
    static final class SmsConnection implements MessageConnection
    {
        private final String address;
        private boolean closed;

        SmsConnection(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("only text messages: " + type);
            }
            return new SmsMessage(this.address);
        }

        public void send(Message message) throws IOException {
            this.checkOpen();
            if (!(message instanceof SmsMessage) || message.getAddress() == null) {
                throw new IllegalArgumentException("a text message with an address is needed");
            }
            System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
        }

        public synchronized Message receive() throws IOException {
            this.checkOpen();
            if (this.address != null) {
                throw new IOException("a sending connection receives nothing");
            }
            while (!this.closed) {
                try {
                    this.wait();
                }
                catch (InterruptedException e) {
                    throw new InterruptedIOException("receive interrupted");
                }
            }
            throw new InterruptedIOException("connection closed");
        }

        public void setMessageListener(MessageListener listener) throws IOException {
            // Nothing arrives, so the listener is never told.
            this.checkOpen();
        }

        public synchronized void close() {
            this.closed = true;
            this.notifyAll();
        }

        private synchronized void checkOpen() throws IOException {
            if (this.closed) {
                throw new IOException("connection closed");
            }
        }
    }

    /** A text message. */
    static final class SmsMessage implements TextMessage
    {
        private String address;
        private String text;

        SmsMessage(String address) {
            this.address = address;
        }

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return this.text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
