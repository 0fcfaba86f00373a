/*
 * Callback receiving an integer code with an accompanying text string.
 */
package unnamed;

public interface StringEventListener extends Listener { void onStringEvent(int code, String text);}
