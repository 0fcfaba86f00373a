package unnamed;

import java.util.Vector;

/**
 * A queued request holding a lowercased key, its listeners and its queue choice.
 */
public class mj {
    String key;

    Vector handlers = new Vector();

    boolean thumbnail;

    /**
     * Thumbnail entries get 32 and the others get 160.
     */
    final Integer getSize() {
        if (thumbnail) {
            return mh.smallSize;
        }
        return mh.largeSize;
    }
}
