package unnamed;

/**
 * Sends the JM transfer requests of the VIP and payments service (9) and hands their answers to
 * the screen registered for them (type md): 7 {1: amount} checks a transfer and is answered by 8
 * {1: Status, 2: fee}; 9 {1: nick, 2: amount} makes it and is answered by 10 {1: Status}.
 */
public final class TransferHelper {

    private static Class mdClassRef;

    private TransferHelper() {
    }

    private static Class mdClass() {
        return mdClassRef == null ? (mdClassRef = SessionRouter.loadClass("md")) : mdClassRef;
    }

    /** Asks whether amount JM may be sent; the answer comes to screen.showTransferConfirm. */
    public static void checkTransfer(md screen, int amount) {
        if (SessionRouter.getInstance().register(mdClass(), screen, true)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeInt(1, amount);
            ((ServiceConnection) SessionRouter.getInstance().connection).send(7, request.toByteArray());
        }
    }

    /** Sends amount JM to the nick; the answer comes to screen.onTransferResult. */
    public static void sendTransfer(md screen, String nick, int amount) {
        if (SessionRouter.getInstance().register(mdClass(), screen, true)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeString(1, nick);
            request.writeInt(2, amount);
            ((ServiceConnection) SessionRouter.getInstance().connection).send(9, request.toByteArray());
        }
    }

    /** The answer to a check (8). A refused check ends the transfer, so the screen may send another. */
    static void onChecked(Status status, Integer fee) {
        md screen = (md) SessionRouter.getInstance().getListener(mdClass());
        if (screen != null) {
            screen.showTransferConfirm(status, fee);
            if (status.code != 1 && screen instanceof JmTransferScreen) {
                ((JmTransferScreen) screen).resetTransfer();
            }
        }
    }

    /** The answer to a transfer (10). */
    static void onTransferred(Status status) {
        md screen = (md) SessionRouter.getInstance().getListener(mdClass());
        if (screen != null) {
            screen.onTransferResult(status);
        }
    }

    /**
     * Shows why a check or a transfer failed: not enough JM (code 4) offers the refill, any other
     * code shows the server's text, or the rejection text when it sent none.
     */
    public static void reportError(Status status) {
        if (status.message == null || status.message.length() == 0) {
            Client.showDialog("_err", "_jmtransferrejecttext", null);
        } else {
            SessionRouter.handleError(status);
        }
    }
}
