package unnamed;

/**
 * Receives a Status that describes an account error.
 */
public interface AccountEventListener extends Listener { void onAccountError(Status error);}
