package unnamed;

public interface RemoveListener extends ActionListener {

    /**
     * Receives the ItemData being removed.
     */
    void onRemove(ItemData item);
}
