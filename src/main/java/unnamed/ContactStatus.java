package unnamed;

/**
 * What the chat list shows of a user: online or not (statusCode 1 or 0) and whether the user
 * ignores him (ignored).
 */
public final class ContactStatus
{
    public final int statusCode;
    public final boolean ignored;

    public ContactStatus(int statusCode, boolean ignored) {
        this.statusCode = statusCode;
        this.ignored = ignored;
    }

    public boolean isOnline() {
        return this.statusCode != 0;
    }
}
