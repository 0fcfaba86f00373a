package unnamed;

/**
 * Hears the online-game menu (110) close, which needs nothing done: the menu under it comes back
 * on top by itself.
 */
final class InetMenuAction implements ActionListener
{
}
