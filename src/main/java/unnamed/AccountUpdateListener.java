package unnamed;

/**
 * Receives a ServerMessage each time the account data is updated.
 */
public interface AccountUpdateListener extends Listener {void onAccountUpdate(ServerMessage msg);}
