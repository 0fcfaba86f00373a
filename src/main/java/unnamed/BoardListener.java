package unnamed;

/**
 * Hears a game state: the flow state changed (playerChanged, old and new) or a board cell changed
 * (cellChanged, in board coordinates).
 */
public interface BoardListener
{
    default void playerChanged(int previous, int current) {
    }

    default void cellChanged(int x, int y) {
    }
}
