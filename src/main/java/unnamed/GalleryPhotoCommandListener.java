/*
 * When the item's command fires, this creates an InputConnection from a class loaded by name and
 * passes it to the stored listener.
 */
package unnamed;

import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class GalleryPhotoCommandListener implements ItemCommandListener {
    private final ActionListener listener;

    public GalleryPhotoCommandListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    public final void commandAction(Command command, Item item) {
        InputConnection connection = null;
        try {
            Class connectionClass;
            // Any failure leaves connection null and is only printed, so the listener is not
            // called. Failures include the class being absent, not instantiable or not an
            // InputConnection.
            if ((connectionClass = Class
                    .forName("com.jagplay.client.j2me.services.photo.android.GalleryPhotoInputConnection")) != null) {
                connection = (InputConnection) connectionClass.newInstance();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (connection != null) {
            this.listener.onConnection(connection);
        }
    }
}
