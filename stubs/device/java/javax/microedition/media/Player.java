/*
 * Stand-in for the phone's multimedia API (JSR-135), which MicroEmulator does not have: the
 * part of javax.microedition.media the program calls. Players keep their state and play
 * silence.
 */
package javax.microedition.media;

public interface Player extends Controllable
{
    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;
    int CLOSED = 0;

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void deallocate();

    int getState();

    void setLoopCount(int count);

    long setMediaTime(long now) throws MediaException;

    void addPlayerListener(PlayerListener listener);
}
