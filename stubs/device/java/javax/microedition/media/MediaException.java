/*
 * Stand-in for the phone's multimedia API (JSR-135): a failure of a Player.
 */
package javax.microedition.media;

public class MediaException extends Exception
{
    public MediaException(String reason) {
        super(reason);
    }
}
