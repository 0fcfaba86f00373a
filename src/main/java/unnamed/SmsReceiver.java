package unnamed;

import java.util.Date;

/**
 * Handles an incoming SMS. It logs the arrival details and then, while holding the display lock,
 * takes the text after the last colon as a password, stores it through AccountSettings and reports
 * 1 to the ScreenState. A failed or cancelled receipt, null text, or text with nothing after its
 * last colon reports 0 instead. Each call ends with exactly one setSmsResult call.
 */
public final class SmsReceiver {

    private ScreenState handler;

    public SmsReceiver(ScreenState handler) {
        this.handler = handler;
    }

    public final void onSmsReceived(String smsText, String smsAddress, Date smsTimestamp, boolean isOk) {

        // Only the length of the text is logged, so the password inside it stays out of the log.
        Logger.getInstance().log("onSMSReceived()smsText length=" + (smsText == null ? "null" : String.valueOf(smsText.length())));
        Logger.getInstance().log("onSMSReceived()smsAddress=" + smsAddress);
        Logger.getInstance().log("onSMSReceived()smsTimestamp=" + smsTimestamp);
        Logger.getInstance().log("onSMSReceived()isOk=" + isOk);

        synchronized (DisplayManager.getLock()) {
            if (isOk && smsText != null) {
                // The password follows the last ':' in the message text
                int colon = smsText.lastIndexOf(':');
                // At least one character must follow the colon. Example: "pwd: 1234" has its colon
                // at index 3, and substring plus trim gives "1234". Text ending in ':' reports 0.
                if (colon != -1 && colon + 1 < smsText.length()) {
                    String password = smsText.substring(colon + 1).trim();
                    AccountSettings.setPassword(password);
                    Logger.getInstance().log("received password through SMS");
                    handler.setSmsResult(1);
                } else {
                    Logger.getInstance().log("onSMSReceived()WARN: SMS doesn't contain the password");
                    handler.setSmsResult(0);
                }
            } else {
                Logger.getInstance().log("onSMSReceived()WARN: SMS receiving has been canceled or not supported");
                handler.setSmsResult(0);
            }

        }

    }
}
