package unnamed;

import java.util.Vector;

/**
 * A queued request holding a lowercased key, its listeners and its queue choice.
 */
public class mj {
    String key;

    Vector handlers = new Vector();

    boolean premium;

    /**
     * Premium entries get 32 and the others get 160.
     */
    final Integer getSize() {
        if (premium) {
            return mh.smallSize;
        }
        return mh.largeSize;
    }
}
