package unnamed;

/**
 * Screen 4094, the help pages: one text a topic of the help menu (400), chosen by the command of
 * its row (MainScreenController.showHelpTopic). Back closes it.
 */
public final class HelpScreen extends BaseScreen
{
    public HelpScreen() {
        super();
        MainScreenController.getOrCreateCommandBar(-13);
    }

    /** Shows the page of the help command: 32 online game, 34 rules, 35 controls, 33 the program. */
    public void showTopic(int command) {
        String title;
        switch (command) {
            case 32:
                title = "_inetgame";
                break;
            case 34:
                title = "_gamecnvts";
                break;
            case 35:
                title = "_cntrl";
                break;
            default:
                title = "_hlp";
        }
        Form2 content = new Form2();
        content.setMargin(5);
        content.add(new Label("_help" + command));
        this.setContent(ScrollPane.wrap(content), title, 4094, -13, true);
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7 || code == 8) {
            this.close(0);
        }
    }
}
