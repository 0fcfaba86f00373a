package unnamed;

/**
 * Receives the Status result of a registration request; it may be null.
 */
public interface RegistrationResultListener extends Listener { void onRegistrationResult(Status result);}
