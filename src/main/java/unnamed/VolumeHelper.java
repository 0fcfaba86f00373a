package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Sets the volume of a player, 0 to 100, where the player has a volume.
 */
public final class VolumeHelper
{
    private VolumeHelper() {
    }

    public static void setVolume(int level, Player player) {
        VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
        if (volume != null) {
            volume.setLevel(level);
        }
    }
}
