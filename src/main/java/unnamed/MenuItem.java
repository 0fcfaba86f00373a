package unnamed;

/**
 * A row of a MenuPicker: its caption's key is its name.
 */
public final class MenuItem extends ActionButton
{
    public final String name;

    public MenuItem(String name) {
        super(name, (byte) 0);
        this.name = name;
        this.setAlign(javax.microedition.lcdui.Graphics.LEFT);
    }
}
