/*
 * Callback receiving a loaded Image together with a message string.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ImageReadyListener extends Listener { void onImageLoaded(Image image, String msg);
}
