package unnamed;

/**
 * The handler of service 1's list of sent invitations (reply 6 to message 5), found through
 * ServiceRegistry.loadClass("lv").
 */
public interface lv extends ActionListener {

    /** The nicks of the players who joined by the user's invitations. */
    void showInvitations(String[] invitations);
}
