package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * About the program (command 7): the controller puts the text in; back closes it.
 */
public final class AboutScreen extends MessageScreen
{
    public AboutScreen(Display display, Displayable canvas) {
        super("_abt0", "", 600);
    }
}
