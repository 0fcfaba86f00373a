/*
 * Declares no methods and only adds a distinct subtype of ActionListener.
 */
package unnamed;

public interface MarkerD extends ActionListener {
}
