package unnamed;

/**
 * Receives a Status each time the account data is updated.
 */
public interface AccountUpdateListener extends Listener {void onAccountUpdate(Status status);}
