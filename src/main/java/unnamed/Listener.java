package unnamed;

/**
 * The callbacks of the account screens and of a chat room's listeners. UI events arrive as
 * onAction.
 */
public interface Listener extends ActionListener
{
    default void onEvent(int code, Item2 source, Item2 target) {
        this.onAction(code, source, target);
    }

    default void onAction(int code, Item2 source, Item2 target) {
    }
}
