package unnamed;

/**
 * The values of the preferences the user has not set.
 */
public final class PreferenceDefaults
{
    public static final Boolean allowInviteFromFriends = Boolean.TRUE;

    private PreferenceDefaults() {
    }
}
