/*
 * Wraps one contact as a list row: a checkbox, a two-line name and phone label and a phone-type
 * icon, laid out in three columns inside a focusable group. The contact list model hands this
 * group out as the row view, and the invite form reads the checkbox to count and collect the
 * chosen contacts.
 */
package unnamed;

final class ContactItem {
	
	final Item2 panel;
	final CheckBox checkbox;
	final Contact contact;
	
	public ContactItem(Contact contact) {
		this.contact = contact;
		Layout panelLayout = new Layout(new int[] { Layout.FIT, Layout.FILL, Layout.FIT }, new int[] { Layout.FIT });
		panelLayout.setSpacing(5);
		checkbox = MainScreenController.createCheckBox("", false, false);
		checkbox.setFocusable(false);
		checkbox.setHighlighted(false);
		Label label = new Label(new StringBuffer().append(this.contact.name).append('\n').append(this.contact.phone).toString());
		label.setHighlighted(true);
		label.setAlign(6);
		label.setFont(Font2.getDefaultFont());
		IconItem phoneTypeIcon = new IconItem(StringResources.getSprite(26));
		phoneTypeIcon.setAlign(2);
		phoneTypeIcon.setPadding(0, 0, 2, 0);
		phoneTypeIcon.setHighlighted(false);
		// The flag bits are tested in a fixed order, so a contact with both 0x10 and 0x8 set gets
		// mode 0. With none of the three bits set, the icon is disabled but still placed, so the
		// column remains.
		int iconType = 0;
		if ((contact.flags & 0x10) == 16) {
			iconType = 0;
		} else if ((contact.flags & 0x8) == 8) {
			iconType = 1;
		} else if ((contact.flags & 0x200) == 512) {
			iconType = 2;
		} else {
			phoneTypeIcon.setEnabled(false);
		}
		phoneTypeIcon.setIconMode(iconType);
		panelLayout.place(checkbox, 0, 0);
		panelLayout.place(label, 1, 0);
		panelLayout.place(phoneTypeIcon, 2, 0);
		panel = new ItemGroup(panelLayout);
		panel.setFocusable(true);
	}
	
	/**
	 * Used in confirmation and log text, for example "Ann: 12345678901".
	 */
	public final String getDisplayText() {
		return new StringBuffer().append(contact.name).append(": ").append(contact.phone).toString();
	}
	
	public final String toString() {
		return contact.name;
	}
}
