package unnamed;

/**
 * Receives a ServerMessage with the account status during registration.
 */
public interface RegistrationCallback extends Listener {	void onAccountStatus(ServerMessage msg);
}
