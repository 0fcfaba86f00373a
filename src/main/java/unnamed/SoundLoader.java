/*
 * Builds one Player per sound from a binary stream and stores them in players in the order they
 * appear. Each record is a type byte, a loop count byte, an int size and that many data bytes;
 * every player is realized, prefetched, given its loop count and the current volume.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundLoader
{
    static Player[] players;
    protected static int soundCount = 0;
    /**
     * Use prefetch functionality
     * WARNING - when prefetch is on, resource deallocate
     * is impossible.
     */
    public static boolean prefetchEnabled = false;

    /**
     * Reads sounds from the stream: type, loop count, size and data of each.
     */
    public static void loadSounds( DataInputStream in, int soundCount, boolean ascpect )
    {
        SoundLoader.soundCount = soundCount;
        // Overrides the field default, so prefetch mode is on after loading and SoundPlayer skips
        // its own prefetch.
        prefetchEnabled = true;

        players = new Player[SoundLoader.soundCount];
        int i = 0;

        try
        {
            for ( i = 0; i < SoundLoader.soundCount; ++i )
            {
                Player player = null;
                String contentType = null;
                byte type = in.readByte();
                byte loop = in.readByte();
                int size = in.readInt();

                final byte[] data = new byte[size];

                int total = 0;

                // A single read may return fewer bytes than asked, so reading repeats until size
                // bytes are in or the stream ends.
                while ( true )
                {
                    int lengthRead = in.read( data, total, size - total );
                    total += lengthRead;
                    if ( lengthRead < 0 || total >= data.length )
                    {
                        break;
                    }
                }

                // Type codes outside 0 to 2 leave contentType null.
                if ( type == 0 )
                {
                    contentType = "audio/midi";
                }
                else if ( type == 1 )
                {
                    contentType = "audio/amr";
                }
                else if ( type == 2 )
                {
                    contentType = "audio/x-wav";
                }

                player = Manager.createPlayer( new ByteArrayInputStream( data ),
                                               contentType );
                player.realize();

                if ( prefetchEnabled )
                {
                    player.prefetch();
                }

                // The byte is signed, so a stored 0xFF reaches setLoopCount as -1.
                player.setLoopCount( loop );

                VolumeHelper.setVolume( AppState.soundVolume, player );

                players[i] = player;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            // Any failure becomes a generic checked Exception thrown without a declaration; the
            // throw keyword only satisfies the compiler, since the helper never returns.
            throw SoundLoader.<RuntimeException>rethrowUnchecked( new Exception( "Sounds loading fails" ) );
        }
    }

    /**
     * Throws a checked exception without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable thrown ) throws T
    {
        // Type erasure makes this cast unchecked at run time, so the checked Throwable propagates
        // as is.
        throw ( T ) thrown;
    }
}
