/*
 * Stand-in for javax.microedition.pim.ContactList of the PIM API (JSR 75), which MicroEmulator
 * does not have.
 */
package javax.microedition.pim;

/** A list of Contact items: the phone book. */
public interface ContactList extends PIMList
{
}
