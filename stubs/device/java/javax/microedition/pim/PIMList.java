/*
 * Stand-in for javax.microedition.pim.PIMList of the PIM API (JSR 75), which MicroEmulator does
 * not have: only the members the program calls.
 */
package javax.microedition.pim;

import java.util.Enumeration;

/** An open list of PIM items. */
public interface PIMList
{
    /** The items of the list, each a PIMItem. */
    Enumeration items() throws PIMException;

    boolean isSupportedField(int field);

    void close() throws PIMException;
}
