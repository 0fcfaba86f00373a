/*
 * Stand-in for javax.microedition.pim.Contact of the PIM API (JSR 75), which MicroEmulator does
 * not have: only the constants the program uses, with the API's values.
 */
package javax.microedition.pim;

/** An entry of the phone book. */
public interface Contact extends PIMItem
{
    int FORMATTED_NAME = 105;
    /** The name as a string array, indexed by NAME_FAMILY, NAME_GIVEN, ... */
    int NAME = 106;
    int TEL = 115;
    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;
}
