package unnamed;

/**
 * The handler of service 1's invitation text (reply 2 to message 1), found through
 * ServiceRegistry.loadClass("lu").
 */
public interface lu extends ActionListener {

    /** The invitation text and the number the invitation SMS go to; the Integers are unused. */
    void onInvitationText(Integer first, Integer second, Integer third, String text, String smsNumber);
}
