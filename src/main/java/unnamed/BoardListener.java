package unnamed;

/**
 * Hears a game state: the flow state changed (flowStateChanged, old and new) or a board cell changed
 * (cellChanged, in board coordinates).
 */
public interface BoardListener
{
    default void flowStateChanged(int previous, int current) {
    }

    default void cellChanged(int x, int y) {
    }
}
