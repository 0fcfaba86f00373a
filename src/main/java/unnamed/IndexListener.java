package unnamed;

public interface IndexListener extends ActionListener {

    /**
     * Receives a ProfileData together with an int code.
     */
    void handleUserUpdate(ProfileData data, int code);
}
