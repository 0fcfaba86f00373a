/*
 * Callback that receives an ItemData together with an array of Contact.
 */
package unnamed;

public interface ItemsListener extends ActionListener {

    void onItems(ItemData item, Contact contacts[]);
}
