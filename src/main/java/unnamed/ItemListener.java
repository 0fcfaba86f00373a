/*
 * Callback that receives a single ItemData through onItem.
 */
package unnamed;

public interface ItemListener extends ActionListener {

    void onItem(ItemData item);
}
