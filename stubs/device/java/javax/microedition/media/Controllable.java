/*
 * Stand-in for the phone's multimedia API (JSR-135): what has controls, such as the volume.
 */
package javax.microedition.media;

public interface Controllable
{
    Control getControl(String controlType);
}
