package unnamed;

/**
 * A row of a menu: a command (its name is its key), a player (the nick), or a command with a
 * check box beside its name.
 */
public class Command extends ActionButton
{
    public final String name;
    /** Who carries the command out, or null. */
    Handler handler;
    /** What choosing a player of the menu does: "_invite", else the player's details. */
    public String action;

    public Command(String name, Font2 font, byte style) {
        super(name, style);
        this.name = name;
        this.setFont(font);
        this.setAlign(javax.microedition.lcdui.Graphics.LEFT | javax.microedition.lcdui.Graphics.VCENTER);
    }

    public Command(String name, Font2 font) {
        this(name, font, (byte) 0);
    }

    /** The check box with the command's name beside it. */
    public Command(CheckBox box, String name, Font2 font) {
        this(name, font);
        Form2 row = new Form2();
        row.horizontal = true;
        row.add(box);
        row.add(new Label(name));
        this.setContent(row);
    }
}
