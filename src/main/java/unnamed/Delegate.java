/*
 * Decodes pushes 2 and 4 and hands everything else to the superclass. Field 1 is merged into a
 * single Message2. Each field 2 becomes a MessageArg, appended in the order received, and unknown
 * fields are skipped. The collected arguments are copied into an array, and the message goes to
 * the player-action or player-event handler of the owning dispatcher.
 */
package unnamed;

import java.util.Vector;

/**
 * The codec of the player actions and events service (14): pushes 2 (an action) and 4 (an
 * event), each {1: Message2, 2: repeated MessageArg}, go to the GameEventDispatcher.
 */
public final class Delegate extends ServiceConnection
{
    public Delegate(ServiceRegistry registry, GameEventDispatcher owner) {
        super(registry, owner);
    }

    protected void decode(int messageId, byte[] body) throws ProtocolException {
        if (messageId != 2 && messageId != 4) {
            super.decode(messageId, body);
            return;
        }
        Message2 message = new Message2();
        Vector args = new Vector();
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                // A repeated field 1 merges into the same message rather than replacing it.
                message.mergeFrom(reader.readBytes());
            }
            else if (tag >>> 3 == 2) {
                MessageArg arg = new MessageArg();
                arg.mergeFrom(reader.readBytes());
                args.addElement(arg);
            }
            else {
                reader.skipField(tag);
            }
        }
        // With no field 2 the array is empty, not null.
        MessageArg[] all = new MessageArg[args.size()];
        args.copyInto(all);
        GameEventDispatcher events = (GameEventDispatcher) this.owner;
        if (messageId == 2) {
            events.dispatchPlayerAction(message, all);
        }
        else {
            events.dispatchPlayerEvent(message, all);
        }
    }
}
