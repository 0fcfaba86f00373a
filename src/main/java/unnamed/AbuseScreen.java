/*
 * Lets the user report a chat: a form with a comment field, an agreement checkbox and a send
 * button. open() enforces a limit of 10 reports per calendar day, using a count and a timestamp
 * kept in AccountSettings under "abusescount" and "abusetimestamp". If the limit allows, the
 * constructor builds the form and displays it. onEvent turns a send with the checkbox ticked into
 * report text, hands it to RoomRegistry.saveReport, raises the stored count and stamps the current
 * time.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public final class AbuseScreen extends BaseScreen {

    /**
     * Source of the report: its title item gives the chat name and getTranscript() gives the log
     * text.
     */
    private ChatTab chat;

    private CheckBox agreement;

    private InputField comment;

    private ActionButton sendButton;

    /**
     * Only open() calls this, after the daily check. Building the screen also registers and shows
     * it, so callers need nothing more than the constructor call.
     */
    private AbuseScreen(final ChatTab chat) {
        this.chat = chat;
        final Form2 container = new Form2();
        container.setSpacing(5);

        final Label label = new Label("_abusecomment:");
        label.setAlign(Graphics.LEFT);
        container.add(label);

        comment = new InputField();
        comment.setExpand(true);
        comment.setAlign(Graphics.LEFT);
        comment.setTitle("_abusecomment");
        container.add(comment);

        // The box starts unticked, so the send button does nothing until the user ticks it.
        agreement = MainScreenController.createCheckBox("_abuseagreement", false, true);
        agreement.setAlign(Graphics.LEFT);
        container.add(agreement);

        sendButton = new ActionButton("_abusesend", (byte) 0);
        sendButton.setAlign(Graphics.HCENTER | Graphics.VCENTER);
        container.add(sendButton);

        // The command bar with id -14 is created before setContent refers to the same id.
        MainScreenController.getOrCreateCommandBar(-14);
        setContent(container, "_abuse", 362, -14, true);
        relayout();
        Client.setListener(this, getCommandBar());
        Client.showScreen(this, false, 16, true);
    }

    /**
     * No painting beyond what the base screen does.
     */
    protected final void onRepaintHook(final int flags) {
    }

    /**
     * The stored count only applies if the last report was less than 24 hours ago and fell on the
     * same day of the month. Otherwise it is reset to 0. Example: last report at 23:00 and now
     * 01:00 the next day gives 2 h < 24 h, but the days differ, so the count is reset and the
     * screen opens.
     */
    public static void open(final ChatTab chat) {
        int abusesCount = 0;
        final LogSink logger = Logger.getInstance();
        final long abuseTimestamp = AccountSettings.getLong(AccountSettings.STORE, "1.0.0", "abusetimestamp", 0L);
        logger.info(new StringBuffer().append("abuseTimesamp = ").append(abuseTimestamp).toString());
        // 86400000 ms is 24 hours. A timestamp of 0, which is the default or a cleared value,
        // always lands in the else branch.
        if (System.currentTimeMillis() - abuseTimestamp < 86400000L) {
            final Calendar calendar = Calendar.getInstance();
            final int today = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date(abuseTimestamp));
            // Within 24 hours, a different day of the month can only mean the previous calendar
            // day.
            if (today == calendar.get(Calendar.DAY_OF_MONTH)) {
                abusesCount = AccountSettings.getInt(AccountSettings.STORE, "1.0.0", "abusescount", 0);
                Logger.getInstance().info(new StringBuffer().append("abusesCount = ").append(abusesCount).toString());
            } else {
                Logger.getInstance().info("next date from last abuse");
                AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusescount", 0);
            }
        } else {
            Logger.getInstance().info("more than day from last abuse");
            AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusescount", 0);
            AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusetimestamp", 0);
        }
        // The count is only read here. onEvent increments it after a report is saved.
        if (abusesCount >= 10) {
            // The limit 10 appears both in the comparison and as the argument of the formatted
            // message.
            Client.showDialog("_abuse", MessageFormatter.format("_abusesexpired", String.valueOf(10)), null);
            return;
        }
        // The instance is not kept. Constructing it is enough to put it on screen.
        new AbuseScreen(chat);
    }

    public final void onEvent(final int code, final Item2 source, final Item2 target) {
        Logger.getInstance().info(new StringBuffer().append("onAction: ").append(code).append("  ").append(source).append("  ").append(target).toString());
        // Event code 8 closes the screen without sending anything.
        if (code == 8) {
            close(0);
        } else if (target.equals(sendButton)) {
            final boolean agreementAccepted = agreement.isChecked();
            Logger.getInstance().info(new StringBuffer().append("agreementAccepted = ").append(agreementAccepted).toString());
            // If the box is unticked, the press is ignored and the screen stays open.
            if (agreementAccepted) {
                final String commentText = comment.textField.getValue();
                Logger.getInstance().info(new StringBuffer().append("comment = ").append(commentText).toString());
                final String title = chat.getTitleItem().title;
                final String transcript = chat.getTranscript();
                // Report layout: "From:", "Opponent/chat:" and "Comment:" lines, each ending in a
                // newline, then "Log:" followed by the transcript of the chat.
                final StringBuffer sb = new StringBuffer();
                sb.append(new StringBuffer().append("From: ").append(UserProperties.getNick()).append("\n").toString());
                sb.append(new StringBuffer().append("Opponent/chat: ").append(title).append("\n").toString());
                sb.append(new StringBuffer().append("Comment: ").append(commentText).append("\n").toString());
                sb.append("Log: \n");
                sb.append(transcript);
                RoomRegistry.saveReport(sb.toString());
                // The count is read from storage again here rather than taken from open(). Writing
                // it together with the current time lets the next open() count this report for
                // today.
                int abusesCount = AccountSettings.getInt(AccountSettings.STORE, "1.0.0", "abusescount", 0);
                Logger.getInstance().info(new StringBuffer().append("abusesCount = ").append(++abusesCount).toString());
                AccountSettings.putInt(AccountSettings.STORE, "1.0.0", "abusescount", abusesCount);
                AccountSettings.putLong(AccountSettings.STORE, "1.0.0", "abusetimestamp", System.currentTimeMillis());
                close(0);
                Client.showMessage("_abusesent");
            }
        }
    }
}
