package unnamed;

public interface IndexListener extends ActionListener {

    /**
     * Receives a UserRef together with an int index.
     */
    void handleUserUpdate(ProfileData data, int code);
}
