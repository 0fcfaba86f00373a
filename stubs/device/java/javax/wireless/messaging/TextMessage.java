/*
 * Stand-in for javax.wireless.messaging.TextMessage of the Wireless Messaging API (JSR 120),
 * which MicroEmulator does not have: only the members the program calls.
 */
package javax.wireless.messaging;

/** A message that carries text. */
public interface TextMessage extends Message
{
    String getPayloadText();

    void setPayloadText(String text);
}
