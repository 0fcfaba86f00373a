/*
 * Checkers-specific client shell. createScreen and buildSubmenu handle the ids that belong to this
 * game and hand every other id to GameMenuHandler. startSession creates a controller for a table,
 * finds or makes that table's CheckersCanvas, loads the shared images once, then resets the canvas
 * and starts the game. The remaining methods supply payment choices and text for a table, using
 * its gamekind, match, time and bet properties.
 */
package unnamed;

import java.util.Vector;

public final class GameApplication extends GameMenuHandler implements ActionListener {
    public GameApplication() {
        ServiceEvents.init();
        ServiceEvents.mode = "ordinary";
    }

    /**
     * The canvas id is checked before the switch, so it takes precedence over the fixed ids 800
     * and 4094. Every screen created here gets this object as its listener.
     */
    public final BaseScreen createScreen(int var1) {
        GameLogic var3 = (GameLogic) ServiceEvents.getController();
        BaseScreen var2;
        if (var1 == ServiceEvents.getCanvasId()) {
            Logger.log("creating gameCanvas window...");
            var2 = new CheckersCanvas(var3);
        } else {
            switch (var1) {
                case 121:
                    var2 = new TournamentDetailsScreen();
                    break;
                case 800:
                    var2 = new LobbyScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight(), var3);
                    break;
                case 4094:
                    DisplayManager.getScreenWidth();
                    DisplayManager.getScreenHeight();
                    var2 = new HelpScreen();
                    break;
                default:
                    var2 = super.createScreen(var1);
            }
        }

        if (var2 != null) {
            var2.setListener(this);
        }

        return var2;
    }

    /**
     * Id 113 builds a fresh root panel with four entries. Id 400 takes the parent's panel and puts
     * focus on its stored focus index, if that index is not -1. All other ids go straight to the
     * parent.
     */
    protected final Form2 buildSubmenu(int var1) {
        Form2 var2 = MainScreenController.createRootPanel();
        switch (var1) {
            case 113:
                var2.add(createActionRowWithFlag("_gameslist", (String) null, 510, true));
                var2.add(createActionRowWithFlag("_teamgames", (String) null, 512, true));
                var2.add(createActionRow("_mygames", (String) null, 511));
                var2.add(createActionRow("_cshdsk", (String) null, 22));
                break;
            case 400:
                var2 = super.buildSubmenu(var1);
                int var3;
                if ((var3 = var2.getFocusIndex()) != -1) {
                    var2.setFocused(var2.get(var3));
                }
                break;
            default:
                return super.buildSubmenu(var1);
        }

        return var2;
    }

    public final void onEvent(int var1, Item2 var2, Item2 var3) {
    }

    public final Log startSession(TableInfo var1, StatusInfo var2) {
        GameLogic var4 = (GameLogic) ServiceEvents.createController(var1, var2);
        CheckersCanvas var3;
        int var6;
        // each table gets its own canvas window, keyed above 4096
        if ((var3 = (CheckersCanvas) Client.findScreen(var6 = 4096 + var4.table.tableId.intValue())) == null) {
            var3 = (CheckersCanvas) Client.getScreen(var6);
        } else {
            var4.canvas = var3;
        }

        Logger.log("gameCanvas = " + var3);
        // While reconnects are pending, the canvas is set up but not brought to the front.
        if (!GameService.hasPendingReconnects()) {
            Client.showScreen(var3, true, 16, false);
        }

        var3.game = var4;
        // These images are static and shared by all canvases, so they load only on the first
        // session.
        if (CheckersCanvas.pieceSprite == null) {
            CheckersCanvas.pieceSprite = StringResources.getSprite(47);
        }
        if (CheckersCanvas.boardSprite == null) {
            CheckersCanvas.boardSprite = StringResources.getSprite(48);
        }
        if (CheckersCanvas.badgeSprite == null) {
            CheckersCanvas.badgeSprite = StringResources.getSprite(49);
        }
        // The canvas is reset (the cursor uses the pieces' sprite), then the game shows its options.
        var3.reset();
        var3.game.onShow();
        return var4;
    }

    /**
     * Restoring builds a controller with mode 2 directly, without finding or creating a canvas.
     */
    public final Log restoreSession(TableInfo var1, StatusInfo var2) {
        return new GameLogic(2, var1, var2);
    }

    public final PaymentInfo getPaymentInfo() {
        PaymentInfo var1;
        (var1 = new PaymentInfo()).keys = new String[2];
        var1.values = new int[2];

        int var2;
        // Both key slots get the same key "gamekind" with value 2.
        for (var2 = 0; var2 < 2; ++var2) {
            var1.keys[var2] = "gamekind";
            var1.values[var2] = 2;
        }

        // labels gets a new Vector while ids is appended to as it stands. This pairs id 1 with
        // "_ch" and id 2 with "_cor".
        var1.labels = new Vector();
        var1.ids.addElement(new Integer(1));
        var1.labels.addElement(MessageFormatter.get("_ch"));
        var1.ids.addElement(new Integer(2));
        var1.labels.addElement(MessageFormatter.get("_cor"));
        return var1;
    }

    public final String getPromptText(TableInfo var1) {
        StringBuffer var2 = new StringBuffer();
        var2.append(" _in ");
        // The gamekind property must be present, because the cast result is unboxed for the
        // switch. 1 appends "_ch", 2 appends "_cor", and any other value appends nothing.
        switch ((Integer) TableProps.getProp(var1.props, "gamekind")) {
            case 1:
                var2.append("_ch");
                break;
            case 2:
                var2.append("_cor");
                break;
            default:
                break;
        }

        Integer var3;
        // The match part is added only for a positive matchTo. A bet line is added only when a bet
        // exists, followed by the currency name taken from the same props.
        if ((var3 = TableProps.getMatchTo(var1.props)) != null && var3 > 0) {
            var2.append(MessageFormatter.format(", _matchto", new String[]{var3 + ""}));
        }

        var2.append(". _partytime: " + TableProps.getPartyTime(var1.props));
        if ((var3 = TableProps.getBet(var1.props)) != null) {
            var2.append(".\n _bet: " + var3.intValue() + " " + Log.currencyName(var1.props));
        }

        var2.append(".\n\n");
        return var2.toString();
    }

    public final String getFooterText(TableInfo var1) {
        String var2;
        // Maps gamekind to the same keys as the prompt. Unknown kinds give an empty string.
        switch ((Integer) TableProps.getProp(var1.props, "gamekind")) {
            case 1:
                var2 = "_ch";
                break;
            case 2:
                var2 = "_cor";
                break;
            default:
                var2 = "";
        }

        return var2;
    }
}
