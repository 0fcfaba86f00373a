package unnamed;

public interface NamesListener extends ActionListener {

    /**
     * Receives names together with a StatusInfo array.
     */
    void onNames(String names[], StatusInfo statuses[]);
}
