package unnamed;

import java.util.Vector;

/**
 * Keeps released objects of one class for reuse, so obtain makes a new one only when none is
 * free.
 */
public final class ObjectPool
{
    private final Class type;
    private final Vector free = new Vector();

    public ObjectPool(Object type) {
        this.type = (Class) type;
    }

    public Object obtain() {
        synchronized (this.free) {
            if (!this.free.isEmpty()) {
                Object reused = this.free.lastElement();
                this.free.removeElementAt(this.free.size() - 1);
                return reused;
            }
        }
        try {
            return this.type.newInstance();
        }
        catch (Exception ex) {
            throw new IllegalStateException("can't make a " + this.type + ": " + ex);
        }
    }

    public void release(Object used) {
        synchronized (this.free) {
            this.free.addElement(used);
        }
    }
}
