package unnamed;

/**
 * Receives a ServerMessage that describes an account error.
 */
public interface AccountEventListener extends AccountListenerBase { void onAccountError(ServerMessage errorMsg);}
