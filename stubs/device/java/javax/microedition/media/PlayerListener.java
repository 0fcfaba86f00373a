/*
 * Stand-in for the phone's multimedia API (JSR-135): the listener of a Player.
 */
package javax.microedition.media;

public interface PlayerListener
{
    String END_OF_MEDIA = "endOfMedia";

    void playerUpdate(Player player, String event, Object eventData);
}
