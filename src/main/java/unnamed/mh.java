package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Queues avatar requests by key and resolves one at a time. Results go into two caches that evict
 * the least recently accessed entry. All shared state is guarded by DisplayManager.getLock().
 */
class mh implements ActionListener {
    /**
     * Holds thumbnail images; putInCache caps this table at 20 entries.
     */
    private Hashtable thumbnailCache = new Hashtable();

    /**
     * Holds full-size images; putInCache caps this table at 1 entry.
     */
    private Hashtable avatarCache = new Hashtable();

    /**
     * Sent as the requested size for full-size entries, through mj.getSize.
     */
    static Integer largeSize = new Integer(160);

    /**
     * Sent as the requested size for thumbnail entries, through mj.getSize.
     */
    static Integer smallSize = new Integer(32);

    /**
     * recycleEntry clears the handlers before releasing, so obtained entries should start with no
     * handlers.
     */
    private ObjectPool queuePool = new ObjectPool(
            AppContext.queueEntryClass == null ? (AppContext.queueEntryClass = AppContext
                    .loadClass("mj"))
                    : AppContext.queueEntryClass);

    private Vector normalQueue = new Vector();

    /**
     * pollNext drains normalQueue first, so thumbnail entries wait until the normal queue is empty.
     */
    private Vector thumbnailQueue = new Vector();

    /**
     * This is the entry whose request is in flight. While it is non-null, processNext sends
     * nothing else.
     */
    private mj current = null;

    public final void requestAvatar(String sourceKey,
            ActionListener actionListener, boolean refresh) {
        requestImage(sourceKey, false, actionListener, refresh);
    }

    public final void requestThumbnail(String sourceKey,
            ActionListener actionListener, boolean refresh) {
        requestImage(sourceKey, true, actionListener, refresh);
    }

    /**
     * The key is lowercased to match how requestImage queues it. Without that, a mixed-case key
     * would never match.
     */
    public final void removeHandler(String sourceKey,
            ActionListener actionListener) {
        String key = sourceKey.toLowerCase();

        synchronized (DisplayManager.getLock()) {
            removeHandlerFrom(normalQueue, key, actionListener);
            removeHandlerFrom(thumbnailQueue, key, actionListener);
        }
    }

    /**
     * An entry left with no handlers is dropped and recycled, and i steps back so the element
     * shifted into slot i is still checked. current is not in either queue, so its handlers are
     * still notified.
     */
    private void removeHandlerFrom(Vector queue, String key,
            ActionListener actionListener) {
        synchronized (DisplayManager.getLock()) {
            for (int i = 0; i < queue.size(); i++) {
                mj entry;
                if ((entry = ((mj) queue.elementAt(i))).key
                        .equals(key)) {
                    if (entry.handlers.indexOf(actionListener) != -1) {
                        entry.handlers.removeElement(actionListener);

                        if (entry.handlers.isEmpty()) {
                            removeFromQueue(entry);
                            recycleEntry(entry);

                            i--;
                        }
                    }
                }
            }
        }
    }

    private void recycleEntry(mj entry) {
        synchronized (DisplayManager.getLock()) {
            entry.handlers.removeAllElements();
            queuePool.release(entry);
        }
    }

    /**
     * refresh drops any cached image and forces a new request. On a miss, onDone fires first and
     * then the listener is queued. On a hit, onImage fires at once and the access time is renewed.
     */
    private void requestImage(String sourceKey, boolean thumbnail,
            ActionListener actionListener, boolean refresh) {
        Hashtable cache = thumbnail ? thumbnailCache : avatarCache;
        String key = sourceKey.toLowerCase();

        synchronized (DisplayManager.getLock()) {
            CachedImage cached = null;
            if (refresh) {
                cache.remove(key);
            } else {
                cached = (CachedImage) cache.get(key);
            }

            if (cached == null) {
                actionListener.onDone();

                synchronized (DisplayManager.getLock()) {
                    Vector queue = thumbnail ? this.thumbnailQueue
                            : this.normalQueue;
                    mj entry;
                    // find same element
                    // adding handlers to existing element instead of creating
                    // new entries
                    if ((entry = findEntry(key, queue)) == null) {
                        entry = (mj) this.queuePool.obtain();

                        entry.key = key;
                        entry.thumbnail = thumbnail;

                        // A leftover handler list is only logged, not cleared, so stale handlers
                        // would also be notified.
                        if (!entry.handlers.isEmpty()) {
                            Logger.getInstance()
                                    .warning(
                                            "[AvatarResolver] the list of handlers is not empty upon allocating QueueEntity!");
                        }
                        entry.handlers.addElement(actionListener);
                        queue.addElement(entry);
                    } else {
                        // A listener is registered once per entry, so it gets a single onImage for
                        // this key.
                        if (entry.handlers.indexOf(actionListener) == -1) {
                            entry.handlers.addElement(actionListener);
                        }
                    }

                    // This returns at once when a request is already in flight.
                    this.processNext();
                }

            } else {
                cached.lastAccess = System.currentTimeMillis();
                actionListener.onImage(cached.image);
            }
        }
    }

    /**
     * This is a linear scan with exact comparison, so callers must pass the lowercased key.
     */
    private static mj findEntry(String key, Vector queue) {
        synchronized (DisplayManager.getLock()) {
            int count = queue.size();
            for (int i = 0; i < count; i++) {
                mj entry;
                if (key.equals((entry = ((mj) queue.elementAt(i))).key)) {
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * Evicts the least recently accessed entries until size is below maxSize, then stores the
     * image. For example, with the full-size cap of 1 and one entry cached, that entry is
     * evicted and its holder reused.
     */
    private void putInCache(String key, Image value, boolean thumbnail) {
        Hashtable cache = thumbnail ? thumbnailCache : avatarCache;

        int maxSize = thumbnail ? 20 : 1;

        synchronized (DisplayManager.getLock()) {

            // the last evicted entry is reused for the new image
            CachedImage cached = null;

            int size = cache.size();

            new StringBuffer().append("maxCacheSize=").append(maxSize)
                    .toString();

            // reducing cache size
            while (cache.size() >= maxSize) {

                cached = null;
                String oldestKey = null;

                // searching for the least recently accessed element
                Enumeration e = cache.keys();
                while (e.hasMoreElements()) {
                    String cacheKey = (String) e.nextElement();
                    CachedImage candidate = (CachedImage) cache.get(cacheKey);
                    // A strict comparison keeps the first entry met among equal timestamps.
                    if (cached == null || candidate.lastAccess < cached.lastAccess) {
                        cached = candidate;
                        oldestKey = cacheKey;
                    }
                }
                // oldestKey is never null here, because the loop runs only while the table is
                // non-empty.
                cache.remove(oldestKey);
            }

            new StringBuffer().append("cache size before: ").append(size)
                    .append(" after: ").append(cache.size()).append(" freed: ")
                    .append(size - cache.size()).toString();

            // A new holder is allocated only when nothing was evicted.
            if (cached == null) {
                cached = new CachedImage();
            }
            cached.image = value;
            cached.lastAccess = System.currentTimeMillis();
            cache.put(key, cached);

            new StringBuffer().append("new cache size: ").append(cache.size())
                    .toString();
        }
    }

    /**
     * Normal entries are always taken before thumbnail ones. The entry is unqueued so it cannot be
     * polled twice.
     */
    private mj pollNext() {
        synchronized (DisplayManager.getLock()) {
            mj entry = null;
            if (!normalQueue.isEmpty()) {
                entry = (mj) normalQueue.firstElement();
            } else if (!thumbnailQueue.isEmpty()) {
                entry = (mj) thumbnailQueue.firstElement();
            }
            if (entry != null) {
                removeFromQueue(entry);
            }
            return entry;
        }
    }

    /**
     * The entry's own thumbnail flag picks the queue. Returns false if the entry was not queued.
     */
    private boolean removeFromQueue(mj entry) {
        synchronized (DisplayManager.getLock()) {
            if (entry.thumbnail) {
                return thumbnailQueue.removeElement(entry);
            }
            return normalQueue.removeElement(entry);
        }
    }

    /**
     * Runs only one request at a time. The polled entry becomes current even when register
     * refuses, and stays current until deliver or operationFinished clears it.
     */
    private void processNext() {
        Connection2 connection;
        String key;
        Integer size;
        synchronized (DisplayManager.getLock()) {
            if (current != null) {
                return;
            }

            mj next;
            if ((next = pollNext()) == null) {
                Logger.getInstance().debug(
                        "[AvatarResolver] nothing to process, avatars queues are empty");
            }

            if (next != null) {
                current = next;
                AppContext context = AppContext.getContext();
                Class resolverClass = (AppContext.avatarResolverClass == null) ? (AppContext.avatarResolverClass = AppContext
                        .loadClass("mh"))
                        : AppContext.avatarResolverClass;
                if (context.register(resolverClass, this, true)) {
                    // request the avatar for the current entry
                    connection = (Connection2) context.connection;
                    key = next.key;
                    size = next.getSize();
                    RequestBuilder builder;
                    (builder = RequestBuilder.create()).writeString(1, key);
                    if (size != null) {
                        builder.writeInt(2, size);
                    }
                    connection.send(1, builder.toByteArray());

                }
            }
        }

    }

    public final void operationStarted(Class operation) {
    }

    /**
     * Puts the in-flight entry back at the head of its queue so it is retried first, then frees
     * the slot. The reset flag is not consulted.
     */
    public final void operationFinished(Class operation, boolean reset) {
        synchronized (DisplayManager.getLock()) {
            if (current.thumbnail) {
                thumbnailQueue.insertElementAt(current, 0);
            } else {
                normalQueue.insertElementAt(current, 0);
            }
            current = null;
        }
    }

    /**
     * Completes the in-flight entry. With no image and a positive defaultAvatarID, a cached
     * default avatar is used. Otherwise a type 5 request is sent and this returns with current
     * still set, so the queue waits for that reply.
     */
    final void deliver(Image image, int defaultAvatarID) {
        synchronized (DisplayManager.getLock()) {
            if (current != null) {
                if (image == null && defaultAvatarID > 0) {
                    Hashtable cache = current.thumbnail ? thumbnailCache
                            : avatarCache;
                    CachedImage cached;

                    if ((cached = (CachedImage) cache
                            .get(defaultAvatarKey(defaultAvatarID))) != null) {
                        cached.lastAccess = System.currentTimeMillis();
                        image = cached.image;
                        // -1 marks the image as a default avatar, so the check below skips caching
                        // it under a full-size avatar's key.
                        defaultAvatarID = -1;
                    } else {
                        AppContext context = AppContext.getContext();
                        Class resolverClass = AppContext.avatarResolverClass == null ? (AppContext.avatarResolverClass = AppContext
                                .loadClass("mh"))
                                : AppContext.avatarResolverClass;
                        if (context.register(resolverClass,
                                this, true)) {
                            // default avatar is not cached yet, request it
                            Connection2 connection = (Connection2) context
                                    .connection;
                            Integer size = current.getSize();
                            RequestBuilder builder = RequestBuilder.create();
                            if (defaultAvatarID != 0) {
                                builder.writeInt(1, defaultAvatarID);
                            }
                            if (size != null) {
                                builder.writeInt(2, size);
                            }
                            connection.send(5, builder.toByteArray());
                            return;
                        }
                    }
                }
                // Thumbnail images are always cached. Full-size ones are skipped when
                // defaultAvatarID is -1.
                if (image != null && (current.thumbnail || defaultAvatarID != -1)) {
                    // put to cache and clear handler
                    putInCache(current.key, image, current.thumbnail);
                }
                // Handlers are notified even with a null image. The entry is then recycled and the
                // next request starts.
                for (int i = 0, c = current.handlers.size(); i < c; ++i) {
                    ((ActionListener) current.handlers.elementAt(i))
                            .onImage(image);
                }
                recycleEntry(current);
                current = null;
            }
            processNext();
        }
    }

    /**
     * For example, id 7 gives "default_avatar7". These keys share the caches with user keys and
     * compete in eviction.
     */
    private static String defaultAvatarKey(int defaultAvatarID) {
        return new StringBuffer().append("default_avatar").append(
                defaultAvatarID).toString();
    }

    /**
     * Caches the default avatar under its id key, then completes the in-flight entry with -1, so
     * no second default lookup happens.
     */
    public final void storeAndDeliver(Image image, int defaultAvatarID) {
        synchronized (DisplayManager.getLock()) {
            if (image != null) {
                putInCache(defaultAvatarKey(defaultAvatarID), image,
                        current.thumbnail);
            }
            deliver(image, -1);
        }
    }

    static void triggerProcessing(mh resolver) {
        resolver.processNext();
    }

    static Hashtable getAvatarCache(mh resolver) {
        return resolver.avatarCache;
    }

    static Hashtable getThumbnailCache(mh resolver) {
        return resolver.thumbnailCache;
    }
}
