package unnamed;

/**
 * The listener of the "register first" dialogs: it tells the wrapped listener (if any) and, when
 * the user answers yes (1), leaves the guest account and asks for a login.
 */
public final class ListenerWrapper implements ActionListener
{
    private final ActionListener wrapped;

    public ListenerWrapper(ActionListener wrapped) {
        this.wrapped = wrapped;
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (this.wrapped != null) {
            this.wrapped.onEvent(code, source, target);
        }
        if (code == 2 && ((BaseScreen) target).resultCode == 1) {
            UserProperties.logout();
            Client.showScreenById(30, true, Client.defaultTransition, true);
        }
    }
}
