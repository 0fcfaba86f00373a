/*
 * Receives image results and completion notices and ignores both.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class NullResultHandler implements ActionListener {
    public NullResultHandler() {
    }

    public final void onImage(Image image) {
    }

    public final void onDone() {
    }
}
