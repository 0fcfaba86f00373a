/*
 * Stand-in for the phone's multimedia API (JSR-135): makes players of sounds. A player goes
 * through its states, keeps its volume, and on start plays silence: it reports the end of the
 * media at once.
 */
package javax.microedition.media;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.media.control.VolumeControl;

public final class Manager
{
    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        if (stream == null) {
            throw new MediaException("no sound");
        }
        return new SilentPlayer();
    }

    private static final class SilentPlayer implements Player, VolumeControl
    {
        private int state = UNREALIZED;
        private int level = 100;
        private final Vector listeners = new Vector();

        public void realize() {
            this.state = Math.max(this.state, REALIZED);
        }

        public void prefetch() {
            this.state = Math.max(this.state, PREFETCHED);
        }

        public void start() {
            this.state = STARTED;
            for (int i = 0; i < this.listeners.size(); i++) {
                ((PlayerListener) this.listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
            }
            if (this.state == STARTED) {
                this.state = PREFETCHED;
            }
        }

        public void stop() {
            if (this.state == STARTED) {
                this.state = PREFETCHED;
            }
        }

        public void deallocate() {
            this.state = REALIZED;
        }

        public int getState() {
            return this.state;
        }

        public void setLoopCount(int count) {
        }

        public long setMediaTime(long now) {
            return 0L;
        }

        public void addPlayerListener(PlayerListener listener) {
            this.listeners.addElement(listener);
        }

        public Control getControl(String type) {
            return type.endsWith("VolumeControl") ? this : null;
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel() {
            return this.level;
        }
    }
}
