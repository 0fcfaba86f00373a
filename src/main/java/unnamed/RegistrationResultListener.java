package unnamed;

/**
 * Receives the ServerMessage result of a registration request; it may be null.
 */
public interface RegistrationResultListener extends Listener { void onRegistrationResult(ServerMessage result);}
