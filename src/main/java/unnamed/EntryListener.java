/*
 * Callback that receives an ItemData paired with one EntryData.
 */
package unnamed;

public interface EntryListener extends ActionListener {

    void onEntry(ItemData item, EntryData entry);
}
