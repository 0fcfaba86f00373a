package unnamed;

/**
 * Screen 361, the invitation settings (menu row "_invitationssettings"): whether friends may
 * invite the user to their tables.
 */
public final class InvitationSettingsScreen extends PreferencesScreen
{
    public InvitationSettingsScreen() {
        super("_invitationssettings", 361, new String[] { "_allowinvitefromfriends" }, new String[] { "_allowinvitefromfriends" },
                new boolean[] { PreferenceDefaults.allowInviteFromFriends.booleanValue() });
    }
}
