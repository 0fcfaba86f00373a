/*
 * Listener that also receives Event objects through onEvent.
 */
package unnamed;

public interface TableEventHandler extends ActionListener {
	void onEvent(Event event);		
}
