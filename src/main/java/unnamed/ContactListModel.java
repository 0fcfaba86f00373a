package unnamed;

final class ContactListModel extends ListModel {
	
	/**
	 * Rows alternate two colours by index parity, e.g. index 3 gets the odd colour. The panels are
	 * not selectable themselves.
	 */
	public final Item2 getItemView(int index) {
		ContactItem cntItem = (ContactItem) getItem(index);
		boolean odd = (index & 1) != 0;
		Item2 containerItem = cntItem.panel;
		containerItem.setSelectable(false);
		containerItem.setBackgroundColor(odd ? 0x225d7e : 0x4882a4);
		return cntItem.panel;
	}
	
	protected final Item2 getItemViewInternal(int index) {
		ContactItem cntItem = (ContactItem) super.getItem(index);
		return cntItem.panel;
	}
	
	/** A filter over the contacts by name. */
	public final ContactSelector createSelection() {
		return new ContactSelector(this);
	}
}
