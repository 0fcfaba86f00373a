package unnamed;

/**
 * What the chat list shows of a user: online or not (statusCode 1 or 0) and whether the user
 * ignores him (flagged).
 */
public final class ContactStatus
{
    public final int statusCode;
    public final boolean flagged;

    public ContactStatus(int statusCode, boolean flagged) {
        this.statusCode = statusCode;
        this.flagged = flagged;
    }

    public boolean isOnline() {
        return this.statusCode != 0;
    }
}
