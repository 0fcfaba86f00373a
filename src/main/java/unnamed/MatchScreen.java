package unnamed;

/**
 * The sound (type 1, menu row "_snd") and vibration (type 2, "_vbr") settings: one check box
 * each. Sound off also stops the sound playing; the vibration setting is read where the game
 * signals a move.
 */
public final class MatchScreen extends PreferencesScreen
{
    /** The preference that lets the phone vibrate. */
    public static final String VIBRATION = "vibration";
    private final int type;

    public MatchScreen(int type) {
        super(type == 1 ? "_snd" : "_vbr", -1, new String[] { type == 1 ? SoundManager.SOUND : VIBRATION },
                new String[] { type == 1 ? "_snd" : "_vbr" }, new boolean[] { true });
        this.type = type;
    }

    protected void onSaved() {
        if (this.type == 1) {
            SoundManager.setEnabled(((Boolean) DisplayManager.getInstance().getValue(SoundManager.SOUND, Boolean.TRUE)).booleanValue());
        }
    }
}
