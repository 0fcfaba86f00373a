package unnamed;

/**
 * Takes the keys a screen's own items leave unused, such as a filter field that is typed into
 * while the list has the focus.
 */
public interface ActionListener2
{
    boolean onKeyPressed(int key);
}
