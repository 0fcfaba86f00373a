/*
 * Stand-in for javax.microedition.pim.PIM of the PIM API (JSR 75), which MicroEmulator does not
 * have: only the members the program calls. The device has no phone book (the system property
 * microedition.pim.version is not set), so opening a list fails.
 */
package javax.microedition.pim;

/** The entry point to the device's personal information: contact lists and the like. */
public abstract class PIM
{
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM NONE = new PIM() {
        public PIMList openPIMList(int type, int mode) throws PIMException {
            throw new PIMException("no phone book on this device");
        }
    };

    protected PIM() {
    }

    public static PIM getInstance() {
        return NONE;
    }

    /** Opens the default list of this type (CONTACT_LIST) in this mode (READ_ONLY). */
    public abstract PIMList openPIMList(int type, int mode) throws PIMException;
}
