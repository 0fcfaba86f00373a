package unnamed;

/**
 * Screen 116, finding a player (menu row "_srchplr"): the nick typed is looked up by showing that
 * player's details, which tell when there is no such player.
 */
public final class TransactionsScreen extends BaseScreen
{
    private final InputField nickField;

    public TransactionsScreen() {
        super();
        Form2 form = MainScreenController.createRootPanel();
        this.nickField = new InputField("");
        this.nickField.setTitle("_nick");
        this.nickField.setMaxLength(10);
        form.add(this.nickField);
        form.add(MainScreenController.createText("_srchplr", 1, 3));
        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(form, "_srchplr", 116, -11, true);
    }

    protected void onSelectIndex(int id) {
        String nick = this.nickField.getValue().trim();
        if (id == 1 && nick.length() > 0) {
            MainScreenController.showScreen(new RoomDetailsScreen(nick));
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            this.onSelectIndex(1);
        }
        else if (code == 8) {
            this.close(0);
        }
    }
}
