/*
 * Decodes the replies of one service and hands them on. Replies 8 and 10 go their own way to
 * TransferHelper. Replies 2, 4 and 6 are parsed into a status, VIP levels, optional day bounds and
 * a list of periods, then dispatched to the SessionRouter given as owner. Any other id is parsed
 * the same way and then passed with its body to the base class.
 */
package unnamed;

import java.util.Vector;

/**
 * The codec of the VIP and payments service (9): the replies to 1 (the VIP levels held), 3 (the
 * levels for sale) and 5 (a purchase) go to the SessionRouter.
 */
public final class SessionBridge extends ServiceConnection
{
    public SessionBridge(ServiceRegistry registry, SessionRouter owner) {
        super(registry, owner);
    }

    /**
     * The whole body is read before the id is checked, so a malformed body throws
     * ProtocolException even for ids the base class would handle.
     */
    protected void decode(int messageId, byte[] body) throws ProtocolException {
        if (messageId == 8 || messageId == 10) {
            this.decodeTransfer(messageId, body);
            return;
        }
        SessionRouter router = (SessionRouter) this.owner;
        Status status = new Status();
        Vector items = new Vector();
        Vector periods = new Vector();
        // These stay null when field 3 or 4 is absent, and are passed on as null.
        Integer minDays = null;
        Integer maxDays = null;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // The top bits of the tag give the field number and the low three bits the wire type,
            // e.g. tag 18 is field 2.
            switch (tag >>> 3) {
                case 1:
                    status.mergeFrom(reader.readBytes());
                    break;
                case 2:
                    VipStatus level = new VipStatus();
                    level.mergeFrom(reader.readBytes());
                    items.addElement(level);
                    break;
                case 3:
                    minDays = new Integer(reader.readInt32());
                    break;
                case 4:
                    maxDays = new Integer(reader.readInt32());
                    break;
                case 5:
                    // Field 5 repeats: each occurrence is appended in arrival order to the days
                    // array built for reply 4.
                    periods.addElement(new Integer(reader.readInt32()));
                    break;
                default:
                    reader.skipField(tag);
            }
        }
        VipStatus[] levels = new VipStatus[items.size()];
        items.copyInto(levels);
        switch (messageId) {
            case 2:
                router.dispatchList(status, levels);
                break;
            case 4: {
                int[] days = new int[periods.size()];
                for (int i = 0; i < days.length; i++) {
                    days[i] = ((Integer) periods.elementAt(i)).intValue();
                }
                router.dispatchDetail(status, levels, minDays, maxDays, days);
                break;
            }
            case 6:
                router.dispatchPurchaseResult(status);
                break;
            default:
                super.decode(messageId, body);
        }
    }

    /** The JM transfer replies: 8 {1: Status, 2: int32 fee} to a check, 10 {1: Status} to a transfer. */
    private void decodeTransfer(int messageId, byte[] body) throws ProtocolException {
        Integer fee = null;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // Field 2 is read as the fee only in reply 8; in reply 10 it is skipped, so fee stays
            // null there.
            if (tag >>> 3 == 2 && messageId == 8) {
                fee = new Integer(reader.readInt32());
            }
            else {
                reader.skipField(tag);
            }
        }
        if (messageId == 8) {
            // Field 1 was skipped in the loop and is read again from the whole body by
            // status(body, 1).
            TransferHelper.onChecked(status(body, 1), fee);
        }
        else {
            TransferHelper.onTransferred(status(body, 1));
        }
    }
}
