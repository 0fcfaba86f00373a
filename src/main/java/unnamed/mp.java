/*
 * Listener type that GameEventDispatcher looks up to pass on player events.
 */
package unnamed;

public interface mp extends ActionListener {
	   void handlePlayerEvent(Message2 message, MessageArg[] messageArgs);
}
