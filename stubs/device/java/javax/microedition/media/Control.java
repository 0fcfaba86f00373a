/*
 * Stand-in for the phone's multimedia API (JSR-135): a control of a Player.
 */
package javax.microedition.media;

public interface Control
{
}
