/*
 * Stand-in for javax.wireless.messaging.Message of the Wireless Messaging API (JSR 120), which
 * MicroEmulator does not have: only the members the program calls.
 */
package javax.wireless.messaging;

import java.util.Date;

/** A message sent or received through a MessageConnection. */
public interface Message
{
    /** The address: the receiver of an outgoing message, the sender of an incoming one. */
    String getAddress();

    void setAddress(String address);

    /** When an incoming message was sent, or null. */
    Date getTimestamp();
}
