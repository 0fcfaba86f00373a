/*
 * Stand-in for javax.microedition.pim.PIMException of the PIM API (JSR 75), which MicroEmulator
 * does not have.
 */
package javax.microedition.pim;

/** A PIM list or item can't be used. */
public class PIMException extends Exception
{
    public PIMException(String message) {
        super(message);
    }
}
