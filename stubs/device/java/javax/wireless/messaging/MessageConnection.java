/*
 * Stand-in for javax.wireless.messaging.MessageConnection of the Wireless Messaging API
 * (JSR 120), which MicroEmulator does not have: only the members the program calls. Connector
 * opens it for "sms://number" (to send) and "sms://:port" (to receive); the connection class is
 * org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

/** A connection that sends and receives messages. */
public interface MessageConnection extends javax.microedition.io.Connection
{
    /** The type of a text message, for newMessage. */
    String TEXT_MESSAGE = "text";

    /** A new message of this type, addressed to the connection's address when it has one. */
    Message newMessage(String type);

    void send(Message message) throws IOException, InterruptedIOException;

    /** Waits for the next incoming message. */
    Message receive() throws IOException, InterruptedIOException;

    /** The listener told of incoming messages, or null for none. */
    void setMessageListener(MessageListener listener) throws IOException;
}
