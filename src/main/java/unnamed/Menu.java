package unnamed;

import java.util.Vector;

/**
 * A menu over the table the user has open: the game menu (the messages, then the commands of the
 * registered handlers by category), the players at the table (choosing one shows their details) or
 * the invitation menu (sections of players, and a nick to type: choosing one, or the left soft key
 * on the nick, invites that player). Back closes it.
 */
public final class Menu extends BaseScreen
{
    /** The command the left soft key stands for; its action is what choosing a player does. */
    public final Command options = new Command("_select", Font2.getDefault());
    /** Whether the menu must be closed before the table is used again. */
    public boolean modal;
    private final Form2 rows = new Form2();

    public Menu(Item2[] items, String title) {
        super(title);
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof PlayerList) {
                ((PlayerList) items[i]).refresh();
            }
            this.rows.add(items[i]);
        }
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(ScrollPane.wrap(this.rows), title, -1, -11, true);
    }

    /** The players at the table. */
    public static Menu create(Log session) {
        Vector players = new Vector();
        for (int i = 0; i < session.seats.size(); i++) {
            Seat seat = (Seat) session.seats.elementAt(i);
            if (seat.nickname.length() > 0) {
                players.addElement(new Command(seat.nickname, Font2.getDefault()));
            }
        }
        Item2[] rows = new Item2[players.size()];
        players.copyInto(rows);
        return new Menu(rows, "_plrsinthegame");
    }

    /** The game menu of the table the user has open: the table's messages and the handlers' commands. */
    public static Menu forTable() {
        if (Handler.get(4) == null) {
            new ChatCommandHandler();
        }
        Vector commands = new Vector();
        Command messages = new Command("_sendmsg", Font2.getDefault());
        messages.handler = Handler.get(4);
        commands.addElement(messages);
        for (int category = 0; category < 4; category++) {
            Vector more = Handler.get(4).getCommands(category, null);
            for (int i = 0; i < more.size(); i++) {
                ((Command) more.elementAt(i)).handler = Handler.get(4);
                commands.addElement(more.elementAt(i));
            }
        }
        Item2[] rows = new Item2[commands.size()];
        commands.copyInto(rows);
        return new Menu(rows, "_game");
    }

    /** The command row the item is in, or null. */
    private static Command commandOf(Item2 item) {
        while (item != null && !(item instanceof Command)) {
            item = item.parent;
        }
        return (Command) item;
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 8) {
            this.close(0);
            return;
        }
        if (code == 7) {
            target = this.rows.getFocused();
            while (target instanceof Form2 && ((Form2) target).getFocused() != null) {
                target = ((Form2) target).getFocused();
            }
        }
        Command command = commandOf(target);
        if (code == 9 && command != null) {
            // The command changes its check box itself.
            ((CheckBox) target).toggle();
        }
        Log session = ServiceEvents.getCurrent();
        if (target instanceof InputField && code == 7 && session != null) {
            GameService.invitePlayer(((InputField) target).getValue(), session.table.tableId);
            this.close(1);
        }
        else if (command != null && command.handler != null) {
            this.close(1);
            command.handler.handleCommand(command, null);
        }
        else if (command != null && "_invite".equals(this.options.action) && session != null) {
            GameService.invitePlayer(command.name, session.table.tableId);
            this.close(1);
        }
        else if (command != null && code != 9) {
            MainScreenController.showScreen(new RoomDetailsScreen(command.name));
        }
    }
}
