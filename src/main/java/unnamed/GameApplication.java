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
    public final BaseScreen createScreen(int id) {
        GameLogic game = (GameLogic) ServiceEvents.getController();
        BaseScreen screen;
        if (id == ServiceEvents.getCanvasId()) {
            Logger.log("creating gameCanvas window...");
            screen = new CheckersCanvas(game);
        } else {
            switch (id) {
                case 121:
                    screen = new TournamentDetailsScreen();
                    break;
                case 800:
                    screen = new LobbyScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight(), game);
                    break;
                case 4094:
                    DisplayManager.getScreenWidth();
                    DisplayManager.getScreenHeight();
                    screen = new HelpScreen();
                    break;
                default:
                    screen = super.createScreen(id);
            }
        }

        if (screen != null) {
            screen.setListener(this);
        }

        return screen;
    }

    /**
     * Id 113 builds a fresh root panel with four entries. Id 400 takes the parent's panel and puts
     * focus on its stored focus index, if that index is not -1. All other ids go straight to the
     * parent.
     */
    protected final Form2 buildSubmenu(int id) {
        Form2 panel = MainScreenController.createRootPanel();
        switch (id) {
            case 113:
                panel.add(createActionRowWithFlag("_gameslist", null, 510, true));
                panel.add(createActionRowWithFlag("_teamgames", null, 512, true));
                panel.add(createActionRow("_mygames", null, 511));
                panel.add(createActionRow("_cshdsk", null, 22));
                break;
            case 400:
                panel = super.buildSubmenu(id);
                int focus;
                if ((focus = panel.getFocusIndex()) != -1) {
                    panel.setFocused(panel.get(focus));
                }
                break;
            default:
                return super.buildSubmenu(id);
        }

        return panel;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
    }

    public final Log startSession(TableInfo table, StatusInfo status) {
        GameLogic game = (GameLogic) ServiceEvents.createController(table, status);
        CheckersCanvas canvas;
        int canvasId;
        // each table gets its own canvas window, keyed above 4096
        if ((canvas = (CheckersCanvas) Client.findScreen(canvasId = 4096 + game.table.tableId.intValue())) == null) {
            canvas = (CheckersCanvas) Client.getScreen(canvasId);
        } else {
            game.canvas = canvas;
        }

        Logger.log("gameCanvas = " + canvas);
        // While reconnects are pending, the canvas is set up but not brought to the front.
        if (!GameService.hasPendingReconnects()) {
            Client.showScreen(canvas, true, 16, false);
        }

        canvas.game = game;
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
        canvas.reset();
        canvas.game.onShow();
        return game;
    }

    /**
     * Restoring builds a controller with mode 2 directly, without finding or creating a canvas.
     */
    public final Log restoreSession(TableInfo table, StatusInfo status) {
        return new GameLogic(2, table, status);
    }

    public final PaymentInfo getPaymentInfo() {
        PaymentInfo info;
        (info = new PaymentInfo()).keys = new String[2];
        info.values = new int[2];

        int i;
        // Both key slots get the same key "gamekind" with value 2.
        for (i = 0; i < 2; ++i) {
            info.keys[i] = "gamekind";
            info.values[i] = 2;
        }

        // labels gets a new Vector while ids is appended to as it stands. This pairs id 1 with
        // "_ch" and id 2 with "_cor".
        info.labels = new Vector();
        info.ids.addElement(new Integer(1));
        info.labels.addElement(MessageFormatter.get("_ch"));
        info.ids.addElement(new Integer(2));
        info.labels.addElement(MessageFormatter.get("_cor"));
        return info;
    }

    public final String getPromptText(TableInfo table) {
        StringBuffer text = new StringBuffer();
        text.append(" _in ");
        // The gamekind property must be present, because the cast result is unboxed for the
        // switch. 1 appends "_ch", 2 appends "_cor", and any other value appends nothing.
        switch ((Integer) TableProps.getProp(table.props, "gamekind")) {
            case 1:
                text.append("_ch");
                break;
            case 2:
                text.append("_cor");
                break;
            default:
                break;
        }

        Integer value;
        // The match part is added only for a positive matchTo. A bet line is added only when a bet
        // exists, followed by the currency name taken from the same props.
        if ((value = TableProps.getMatchTo(table.props)) != null && value > 0) {
            text.append(MessageFormatter.format(", _matchto", new String[]{value + ""}));
        }

        text.append(". _partytime: " + TableProps.getPartyTime(table.props));
        if ((value = TableProps.getBet(table.props)) != null) {
            text.append(".\n _bet: " + value.intValue() + " " + Log.currencyName(table.props));
        }

        text.append(".\n\n");
        return text.toString();
    }

    public final String getFooterText(TableInfo table) {
        String key;
        // Maps gamekind to the same keys as the prompt. Unknown kinds give an empty string.
        switch ((Integer) TableProps.getProp(table.props, "gamekind")) {
            case 1:
                key = "_ch";
                break;
            case 2:
                key = "_cor";
                break;
            default:
                key = "";
        }

        return key;
    }
}
