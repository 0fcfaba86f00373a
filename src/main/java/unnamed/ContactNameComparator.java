/*
 * Orders ContactItems by contact name with the shared collator; the invite form uses it to sort
 * its contacts.
 */
package unnamed;

final class ContactNameComparator implements ActionListener {
	
	final public int compare(Object o1, Object o2) {
		ContactItem item1 = (ContactItem) o1;
		ContactItem item2 = (ContactItem) o2;
		return TimeFormat.collator.compare(item1.contact.name, item2.contact.name);
	}
}
