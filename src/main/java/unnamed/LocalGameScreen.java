package unnamed;

/**
 * The single-player game screen the shared framework makes for id 4094; this program makes its
 * help screen there (GameApplication) and has no single-player game, so the page holds only its
 * title.
 */
public final class LocalGameScreen extends MessageScreen
{
    public LocalGameScreen() {
        super("_snglgame", "", 4094);
    }
}
