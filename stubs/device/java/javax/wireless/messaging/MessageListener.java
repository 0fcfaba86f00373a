/*
 * Stand-in for javax.wireless.messaging.MessageListener of the Wireless Messaging API (JSR 120),
 * which MicroEmulator does not have.
 */
package javax.wireless.messaging;

/** Told that a message arrived on a connection; it is read there with receive(). */
public interface MessageListener
{
    void notifyIncomingMessage(MessageConnection connection);
}
