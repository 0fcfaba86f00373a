/*
 * Reports to an SmsReceiver, on a thread of its own, that no SMS arrived, passing null text,
 * sender and date.
 */
package unnamed;

public final class ResponseWaitThread extends Thread {
    private final SmsReceiver callback;

    public ResponseWaitThread(SmsReceiver receiver) {
        this.callback = receiver;
    }

    public final void run() {
        callback.onSmsReceived(null, null, null, false); // report "not arrived"
    }
}
