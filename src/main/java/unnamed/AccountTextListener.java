package unnamed;

/**
 * Receives an account status ServerMessage together with its text.
 */
public interface AccountTextListener extends AccountListenerBase { void onAccountMessage(ServerMessage status, String text);}
