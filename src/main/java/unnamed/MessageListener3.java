package unnamed;

public interface MessageListener3 extends ActionListener {

    /**
     * replyToMessageId is an Integer object, so it can be null.
     */
    void onMessage(int messageType, UserRef sender, String text, Integer replyToMessageId);
}
