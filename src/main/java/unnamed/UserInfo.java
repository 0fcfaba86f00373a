package unnamed;

/**
 * A contact of the chat list: the user's jid and nick.
 */
public final class UserInfo
{
    public final String id;
    public final String name;

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
