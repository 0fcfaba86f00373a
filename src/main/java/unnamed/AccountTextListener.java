package unnamed;

/**
 * Receives an account status Status together with its text.
 */
public interface AccountTextListener extends Listener { void onAccountMessage(Status status, String text);}
