package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Gives commands for the game menu, by category (0 players, 1 the game, 2 the seat, 3 the table),
 * and carries them out. A handler registers itself under its id, its category.
 */
public abstract class Handler
{
    private static final Hashtable handlers = new Hashtable();

    public void register(int id, Object handler) {
        handlers.put(new Integer(id), handler);
    }

    /** The handler registered under the id, or null. */
    public static Handler get(int id) {
        return (Handler) handlers.get(new Integer(id));
    }

    public int getId() {
        return this.getCategory();
    }

    public abstract int getCategory();

    /** The commands of the category now (they may depend on the table's state). */
    public abstract Vector getCommands(int category, Object parameter);

    public abstract void handleCommand(Command source, Object parameter);
}
