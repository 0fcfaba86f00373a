/*
 * Listener type that GameEventDispatcher looks up to pass on player actions.
 */
package unnamed;

public interface mo extends ActionListener {
	   void handlePlayerAction(Message2 message, MessageArg[] messageArgs);
}
