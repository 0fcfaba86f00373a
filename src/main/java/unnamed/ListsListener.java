/*
 * Callback that receives an ItemData together with an array of EntryData.
 */
package unnamed;

public interface ListsListener extends ActionListener {

    void onLists(ItemData item, EntryData entries[]);
}
