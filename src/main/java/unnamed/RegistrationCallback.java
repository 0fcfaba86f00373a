package unnamed;

/**
 * Receives a Status with the account status during registration.
 */
public interface RegistrationCallback extends Listener {	void onAccountStatus(Status status);
}
