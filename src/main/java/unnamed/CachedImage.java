/*
 * Pairs an image with its last access time, which the image caches compare to evict the least
 * recently used entry.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class CachedImage {
    Image image;

    long lastAccess;

    public CachedImage() {
    }
}
