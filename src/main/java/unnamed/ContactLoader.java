package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;

/**
 * Reads the phone book on a thread of its own: one Contact for each phone number of each entry,
 * with the entry's name and the number's attributes (mobile, home, work). Hides the progress
 * shown while it reads and hands what it found, possibly nothing, to form.setContacts.
 */
public final class ContactLoader extends Thread
{
    private final LogSink log;
    private final Vector contacts;
    private final ActionListener form;

    public ContactLoader(LogSink log, Vector contacts, ActionListener form) {
        this.log = log;
        this.contacts = contacts;
        this.form = form;
    }

    public final void run() {
        ContactList list = null;
        try {
            list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            boolean formatted = list.isSupportedField(javax.microedition.pim.Contact.FORMATTED_NAME);
            for (Enumeration e = list.items(); e.hasMoreElements();) {
                PIMItem entry = (PIMItem) e.nextElement();
                String name = formatted && entry.countValues(javax.microedition.pim.Contact.FORMATTED_NAME) > 0
                        ? entry.getString(javax.microedition.pim.Contact.FORMATTED_NAME, 0) : getName(entry);
                int numbers = entry.countValues(javax.microedition.pim.Contact.TEL);
                for (int i = 0; i < numbers; i++) {
                    this.contacts.addElement(new Contact(name, entry.getString(javax.microedition.pim.Contact.TEL, i),
                            entry.getAttributes(javax.microedition.pim.Contact.TEL, i)));
                }
            }
        }
        catch (Throwable ex) {
            // What was read so far is kept.
            this.log.error("can't read the phone book: " + ex);
        }
        if (list != null) {
            try {
                list.close();
            }
            catch (Throwable ex) {
                this.log.error("can't close the phone book: " + ex);
            }
        }
        this.log.log("contacts read: " + this.contacts.size());
        synchronized (DisplayManager.getLock()) {
            Client.hideProgress();
        }
        this.form.setContacts(this.contacts);
    }

    /** The given and family names of the entry's NAME field, "" when it has none. */
    private static String getName(PIMItem entry) {
        if (entry.countValues(javax.microedition.pim.Contact.NAME) == 0) {
            return "";
        }
        String[] parts = entry.getStringArray(javax.microedition.pim.Contact.NAME, 0);
        StringBuffer name = new StringBuffer();
        int[] order = { javax.microedition.pim.Contact.NAME_GIVEN, javax.microedition.pim.Contact.NAME_FAMILY };
        for (int i = 0; i < order.length; i++) {
            if (order[i] < parts.length && parts[order[i]] != null) {
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(parts[order[i]]);
            }
        }
        return name.toString();
    }
}
