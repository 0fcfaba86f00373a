/*
 * Holds the session-wide display, login, session key and sound volume as static fields, set by
 * init, and offers a way to stop whichever sound is active.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Display;

public final class AppState
{
    public static String login;
    
    public static String sessionKey;
    
    public static Display display = null;

    public static int soundVolume;

    public static void init( final Display display, final String login,
                             final String sessionKey,
                             final DataInputStream sound,
                             final int soundCount )
    {
        AppState.display = display;
        AppState.login = login;
        AppState.sessionKey = sessionKey;
        
        // The volume must be set before loadSounds, which applies AppState.soundVolume to every
        // player it builds.
        soundVolume = 100;

        SoundLoader.loadSounds( sound, soundCount, true );
        
        SoundManager.init();
    }

    public static void stopMusic()
    {
        if ( SoundManager.getActive() != null )
        {
            SoundManager.getActive().stop();
        }
    }
}
