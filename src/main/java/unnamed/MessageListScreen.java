package unnamed;

/**
 * The interface settings (menu row "_guistgscaption"): whether avatars and their thumbnails are
 * shown.
 */
public final class MessageListScreen extends PreferencesScreen
{
    public MessageListScreen() {
        super("_guistgscaption", 351, new String[] { "avatarsenabled", "avatarthmbenabled" },
                new String[] { "_showavatars", "_showavatarthumbs" }, new boolean[] { true, true });
    }
}
