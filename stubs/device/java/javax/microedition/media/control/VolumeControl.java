/*
 * Stand-in for the phone's multimedia API (JSR-135): the volume of a Player, 0 to 100.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control
{
    int setLevel(int level);

    int getLevel();
}
