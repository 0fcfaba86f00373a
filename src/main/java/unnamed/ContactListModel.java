/*
 * Supplies contact rows by returning each ContactItem's prebuilt panel, with even and odd rows
 * striped in two background colours. The selector it creates is built over this same model.
 */
package unnamed;

final class ContactListModel extends ListModel {
	
	public final Item2 getItemView(int index) {
		ContactItem contactItem = (ContactItem) getItem(index);
		boolean odd = (index & 1) != 0;
		contactItem.panel.setSelectable(false);
		contactItem.panel.setBackgroundColor(odd ? 0x225d7e : 0x4882a4);
		return contactItem.panel;
	}
	
	protected final Item2 getItemViewInternal(int index) {
		ContactItem contactItem = (ContactItem) super.getItem(index);
		return contactItem.panel;
	}
	
	/** A filter over the contacts by name. */
	public final ContactSelector createSelection() {
		return new ContactSelector(this);
	}
}
