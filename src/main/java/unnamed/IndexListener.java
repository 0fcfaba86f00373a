package unnamed;

public interface IndexListener extends ActionListener {

    /**
     * Receives a UserRef together with an int index.
     */
    void onIndex(UserRef item, int index);
}
