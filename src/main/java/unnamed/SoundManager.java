package unnamed;

import javax.microedition.media.Player;

/**
 * Whether sounds are played (the "sound" preference), and the sound playing now.
 */
public final class SoundManager
{
    public static final String SOUND = "sound";
    private static boolean enabled = true;
    private final Player player;

    private SoundManager(Player player) {
        this.player = player;
    }

    /** Reads the preference. */
    public static void init() {
        DisplayManager display = DisplayManager.getInstance();
        enabled = display == null || ((Boolean) display.getValue(SOUND, Boolean.TRUE)).booleanValue();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Turns sounds on or off and keeps the choice; off stops the sound playing now. */
    public static void setEnabled(boolean on) {
        enabled = on;
        if (DisplayManager.getInstance() != null) {
            DisplayManager.getInstance().setValue(SOUND, new Boolean(on));
        }
        SoundManager playing = getActive();
        if (!on && playing != null) {
            playing.stop();
        }
    }

    /** The sound playing now, or null. */
    public static SoundManager getActive() {
        for (int i = 0; SoundLoader.players != null && i < SoundLoader.players.length; i++) {
            Player player = SoundLoader.players[i];
            if (player != null && player.getState() == Player.STARTED) {
                return new SoundManager(player);
            }
        }
        return null;
    }

    /** Stops this sound. */
    public void stop() {
        try {
            this.player.stop();
        }
        catch (Exception ex) {
            Logger.error("can't stop a sound: " + ex);
        }
    }
}
