package unnamed;

/**
 * An entry of the phone book: a name, one phone number and the PIM attributes of that number.
 */
public final class Contact
{
    public final String name;
    public final String phone;
    public final int flags;

    public Contact(String name, String phone, int flags) {
        this.name = name;
        this.phone = phone;
        this.flags = flags;
    }
}
