/*
 * Stand-in for javax.microedition.pim.PIMItem of the PIM API (JSR 75), which MicroEmulator does
 * not have: only the members the program calls.
 */
package javax.microedition.pim;

/** An entry of a PIM list: fields, each with values numbered from 0. */
public interface PIMItem
{
    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);

    /** The attribute bits of the value (for a phone number: ATTR_MOBILE, ATTR_HOME, ...). */
    int getAttributes(int field, int index);
}
