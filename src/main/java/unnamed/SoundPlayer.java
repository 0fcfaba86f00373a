/*
 * Plays sounds on a background thread that swaps in a pending Player, stopping the current one
 * first, and then waits on lock. The constructor queues its player and starts that thread, so the
 * first sound begins with no further call. When players were not prefetched at load time, the
 * instance also listens for end of media to stop and release them.
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements Runnable, PlayerListener
{
    private Player currentPlayer = null;
    Player pendingPlayer = null; // next player to start
    Object lock = new Object();

    /** Plays the sound of this number of the sound pack, when sounds are on. */
    public static void playEffect( int index )
    {
        if ( SoundManager.isEnabled() && SoundLoader.players != null && index < SoundLoader.players.length
                && SoundLoader.players[index] != null )
        {
            new SoundPlayer( SoundLoader.players[index] );
        }
    }

    /** Vibrates briefly, when vibration is on. */
    public static void vibrate()
    {
        DisplayManager display = DisplayManager.getInstance();
        if ( display != null && ( (Boolean) display.getValue( MatchScreen.VIBRATION, Boolean.TRUE ) ).booleanValue() )
        {
            DisplayManager.getDisplay().vibrate( 200 );
        }
    }

    public SoundPlayer( Player startPlayer )
    {
        pendingPlayer = startPlayer;

        try
        {
            new Thread( this ).start();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because wait needs the monitor of this; the wait pauses up to 50 ms after
     * stopping before the next player is started.
     */
    private synchronized void stop()
    {
        if ( isPlaying() )
        {
            try
            {
                System.out.println( "stop player " + currentPlayer );
                this.currentPlayer.stop();
                wait( 50 );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public final boolean isPlaying()
    {
        boolean playing = false;

        if ( currentPlayer != null )
        {
            // Only the STARTED state counts, so a realized or prefetched but idle player reports
            // false.
            playing = currentPlayer.getState() == Player.STARTED;
        }

        return playing;
    }

    public final void run()
    {
        while ( true )
        {
            synchronized ( lock )
            {
                if ( pendingPlayer != null )
                {

                    stop();
                    currentPlayer = pendingPlayer;
                    pendingPlayer = null;

                    try
                    {
                        // In prefetch mode SoundLoader has already prefetched every player, so
                        // only the other mode prefetches here, rewinds to time zero and registers
                        // the listener that frees resources at the end.
                        if ( !SoundLoader.prefetchEnabled )
                        {
                            currentPlayer.addPlayerListener( this );
                            currentPlayer.prefetch();
                            currentPlayer.setMediaTime( 0 );
                        }

                        System.out.println( "start player " + currentPlayer );
                        currentPlayer.start();
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                }

                try
                {
                    lock.wait();
                }
                catch ( InterruptedException e )
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void playerUpdate( Player player, String event, Object eventData )
    {
        if ( event.equals( PlayerListener.END_OF_MEDIA ) )
        {
            try
            {
                // Stop player and deallocate resources
                player.stop();
                // Deallocating would drop the resources that prefetch mode keeps, so it happens
                // only when prefetch is off.
                if ( !SoundLoader.prefetchEnabled )
                    player.deallocate();
            }
            catch ( Exception e )
            {
                // errors on stop are ignored
            }
        }
    }
}
