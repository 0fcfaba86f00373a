/*
 * Runs one two-seat checkers table on the client. The constructor builds a fresh game, or restores
 * one from saved bytes through loadState; onPartyStart later reloads the state when play begins.
 * Opponent moves and draw messages arrive in onMoveReceived, which decodes them and, for a move,
 * stores the replay path and puts the game in flow state 6. The user's own moves go through
 * tryPutChecker, completeUserMove and sendMove, and undoLastMove can step a move back before it is
 * sent. Shared state ties these steps together: stage (1 open table, -1 in game), gameState,
 * myPlayer, matchScore and the cursor saved in savedX and savedY. refreshMenu rebuilds the soft
 * keys from that state, and onGameEnd or onGameAbort either shows the match score or resets the
 * table.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GameLogic
    extends Log
    implements BoardListener {

    /**
     * Set true only when the constructor received a saved state; onSitDown refreshes the menu only
     * in that case.
     */
    private boolean loaded;

    /**
     * Read from account settings in the constructor with default false. When true, tryPutChecker
     * parks a finished move in flow state 9 for confirmation instead of completing it at once.
     */
    public boolean confirmMove;

    /**
     * Overridden by the table property showlogsingamechat in the constructor and in reload. It
     * gates the move and draw lines written to the chat log.
     */
    private boolean showLogs = true;

    // 1 - open table
    // -1 - in game
    private int stage;

    int counter = 0;
    int extraCounter = 0;

    // cursor position saved while the opponent's move is shown
    private int savedX;
    /**
     * Written in onMoveReceived before the cursor jumps to the first replayed point.
     * completeUserMove reads it back when it runs in a flow state other than 3 or 9.
     */
    private int savedY;

    // creates the GameState
    private Game2 factory;

    /**
     * Null until createGame or loadState runs; each of them replaces it with a new instance.
     */
    public GameState gameState = null;

    /**
     * Null when the local user has no player in the current state; matchesPlayer and isMyTurn both
     * treat null as a distinct case.
     */
    Player myPlayer;

    /**
     * Non-null only after loadState finds match score bytes; onGameAbort clears it, and onGameEnd
     * keeps it between games.
     */
    public LayoutRecord matchScore;

    /**
     * Three elements built by buildParams and handed to the factory in createGame.
     */
    private Object[] params = null;

    MatchResult matchResult;

    /**
     * The constructor builds params before any state exists, so the stored color byte here is 0.
     * It then either creates a fresh game or restores the saved one.
     */
    public GameLogic(int kind, TableInfo room, StatusInfo savedState) {
        super(2, room);

        this.stage = 1;

        this.seatCount = 2;

        this.params = buildParams(room);

        Boolean val;
        if ((val = TableProps.getBoolean(room.props, "showlogsingamechat")) != null) {
            showLogs = val.booleanValue();
        }

        loaded = false;

        // A null saved state means a brand-new game. Otherwise loadState rebuilds everything, and
        // a failure there is only logged, so construction still completes.
        if (savedState == null) {
            createGame();
        } else {
            loaded = true;
            try {
                loadState(savedState);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                Logger.error("MidletLogic: Can't load game state!");
            }
        }

        confirmMove = AccountSettings.isEnabled(AccountSettings.STORE, "1.0.0",
                "confirmmove", false, false);
        Logger.info(">>>> Load confirm move from RMS: "+confirmMove);
    }

    private void createGame() {
        this.factory = new Game2(Logger.getInstance());
        this.gameState = (GameState)this.factory.create(this.params);
    }

    /**
     * Sets stage to -1, rebuilds the state from the event's saved bytes, redraws the menu and
     * marks the game busy. Any exception is logged and also shown in the chat log.
     */
    public final void onPartyStart(PartyStartEvent evt) {
        String message;
        this.stage = -1;
        try {
            loadState(evt.savedState);
            refreshMenu();
            gameState.setBusy(true);
        }
        catch (Exception e) {
            Logger.error(
                    message = "Error handling party start: " + e.toString());
            canvas.addLog(message);
            e.printStackTrace();
        }
    }

    /**
     * Element 0 is the current user color, or 0 without a state. Element 1 is always true, and
     * element 2 is the gamekind table property. Called from reload while the old state still
     * exists, it carries the user's color into the new game.
     */
    private Object[] buildParams(TableInfo room) {
        byte userColor = 0;
        if (this.gameState != null) {
            userColor = this.gameState.userColor;
        }
        Object[] params = new Object[3];
        params[0] = new Byte(userColor);
        params[1] = new Boolean(true);
        // game kind from the room settings
        params[2] = 
            (Integer)TableProps.getProp(room.props, "gamekind");
        return params;
    }

    /**
     * Resets every seat clock to partyTime and drops each seat's cache. The cursor is shown only
     * when the canvas game reports that it is the user's turn.
     */
    public final void startParty() {
        Logger.info("startParty - set partyTime to " + partyTime);
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat)seats.elementAt(i);
            seat.setTime(partyTime);
            seat.cache = null;
        }
        CheckersCanvas canvas = (CheckersCanvas)this.canvas;
        if (canvas.game.isMyTurn()) {
            canvas.cursor.show();
        }
    }

    /**
     * Decodes a tagged message in which the field number is tag >>> 3. Field 1 is the version and
     * is required, field 2 repeats and holds one coordinate submessage per point, and other fields
     * are skipped. Tag 0 ends the message; for example, tag 8 is field 1 and tag 18 is field 2.
     */
    public final void onMoveReceived(byte[] packet, int from) throws ProtocolException {
        CheckersCanvas canvas = (CheckersCanvas)this.canvas;

        Snapshot move;
        Vector points = new Vector();
        move = new Snapshot();

        // decode the move packet
        MessageReader reader = MessageReader.wrap(packet);
        int tag = reader.readTag();
        boolean haveVersion = false;
        while (tag != 0) {
            switch (tag >>> 3) {
                case 1:
                    move.version = reader.readInt32();
                    haveVersion = true;
                    break;
                case 2:
                    Coordinate point = new Coordinate();
                    point.mergeFrom(reader.readBytes());
                    points.addElement(point);
                    break;
                default:
                    reader.skipField(tag);
            }
            tag = reader.readTag();
        }
        // Only the version is mandatory, so a message with zero points still passes this check.
        if (!haveVersion) {
            throw ProtocolException.invalidMessage();
        }
        // Copies the points into an array in the order they arrived, which is the order of the
        // move's steps.
        Coordinate[] pointArray = new Coordinate[points.size()];
        for (int i = 0; i < points.size(); i++) {
            pointArray[i] = (Coordinate)points.elementAt(i);
        }
        move.points = pointArray;

        Logger.info(
                "handle move for player #" + from + " type = " +
                move.version);
        // Version 1 is a move, 2 is ignored, 3 is a draw offer and 4 a draw refusal; the same
        // numbers are what sendMove writes.
        switch (move.version) {
            case 1:
                // own move echoed back, or a move without points, which has nothing to play
                if (matchesPlayer(from, true) || move.points.length == 0) {
                    return;
                }

                // Sound and vibration fire only while the table is active, and each has its own
                // account setting that defaults to enabled.
                if (isActive()) {
                    if (AccountSettings.isEnabled(AccountSettings.STORE, "1.0.0",
                            "1fxmove", true, true)) {
                        SoundPlayer.playEffect(3);
                    }
                    if (AccountSettings.isEnabled(AccountSettings.STORE, "1.0.0",
                            "2fxmove", true, true)) {
                        SoundPlayer.vibrate();
                    }
                }

                // Keys stay off during the replay; completeUserMove turns them back on in its
                // non-sending branch.
                setInputEnabled(false);

                // Cleared first so no points from a previous move stay in the replay list.
                gameState.board.replayPath.removeAllElements();
                StringBuffer strBuf =
                    new StringBuffer(">>>>>> EnemyMove: ");
                for (int i = 0; i < move.points.length; i++) {
                    Position step = new Position(
                            move.points[i].x.intValue(),
                            move.points[i].y.intValue());
                    strBuf.append(step.x).append(",").append(step.y).append(" -> ");
                    gameState.board.replayPath.addElement(step);
                }
                Logger.info(strBuf.toString());

                // Only the first point goes on the path. The whole sequence stays in replayPath
                // for the animation that follows.
                gameState.board.path.addElement(gameState.board.replayPath.firstElement());

                Position first = (Position)gameState.board.replayPath.firstElement();
                // Keeps the cursor position so completeUserMove can put it back. The cursor then
                // moves to the first point through flipX and flipY, and the old cell is repainted.
                savedX = canvas.cursor.x;
                savedY = canvas.cursor.y;
                canvas.cursor.setPosition(canvas.flipX(first.x), canvas.flipY(first.y));
                canvas.cursor.show();
                canvas.repaintCell(savedX, savedY, true);
                // Flow state 6 together with queueEnabled false marks the replay. In
                // completeUserMove, any flow state other than 3 or 9 takes the replay-ending
                // branch.
                gameState.setFlowState(6);
                this.queueEnabled = false;
                break;
            case 2:
                break;
            case 3:
                // draw offer
                gameState.findPlayerById(from).incrementMoveCount();
                String name = findSeat(from).nickname;
                // The prompt appears only when the local user has a player and the offer came from
                // someone else; a user without a player never sees it. Its answers carry command
                // ids 1300 and 1400.
                if (!matchesPlayer(from, false)) {
                    clearPending();
                    canvas.showPrompt("_info", name + " _drawreq", new String[] {"_yes", "_no"}, new int[] {1300, 1400},
                            DisplayManager.getScreenWidth() / 2);
                }

                if (showLogs) {
                    canvas.addLog(name + ": " + MessageFormatter.get("_drawlog"));
                    break;
                }

                break;
            case 4:
                // draw declined
                if (!matchesPlayer(from, false)) {
                    clearPending();
                }

                name = findSeat(from).nickname;

                if (showLogs) {
                    canvas.addLog(name + MessageFormatter.get(" _drawdecl"));
                    break;
                }

                break;
            default:
                break;
        }
    }

    /** True if the id is my player's, or, unless mineOnly is set, if I have no player. */
    private boolean matchesPlayer(int playerId, boolean mineOnly) {
        // With myPlayer null the result is simply !mineOnly. Such a user matches every id in the
        // draw checks but never in the echo check for a move.
        return (this.myPlayer != null
                && this.myPlayer.getId() == playerId) || (!mineOnly && this.myPlayer == null);
    }

    public final void hideCursor() {
        ((CheckersCanvas)this.canvas).cursor.hide();
    }

    /**
     * Formats the last entry of a score history as a score, or returns "0" when the history is
     * empty.
     */
    static String lastValue(int[] scoresHistory) {
        String result = "0";
        if (scoresHistory.length > 0) {
            result = formatScore(scoresHistory[scoresHistory.length - 1]);
        }
        return result;
    }

    /**
     * Scores are kept in half points. For example, 7 gives "3" and then ",5", so "3,5", while 6
     * gives "3". A negative odd score has a negative remainder, so no half is added to it.
     */
    public static String formatScore(int score) {
        String result = String.valueOf(score / 2);
        if (score % 2 > 0) {
            result = result + ",5";
        }
        return result;
    }

    /**
     * Does nothing while the table is not showing. The reason comes from the stored results, but
     * the dialog receives the argument, which onGameEnd passes as null.
     */
    private void showGameOver(GameResult[] results) {
        if (!isShowing()) {
            return;
        }

        setInputEnabled(false);

        String reason;
        // onGameEnd calls setMatchResult before this, so the stored results are present there;
        // "ordinary" is used when none are stored.
        if (this.results != null) {
            reason = this.results[0].reason;
        } else {
            reason = "ordinary";
        }

        GameOverDialog dlg = new GameOverDialog(176, 193, this, reason, results);

        Client.setListener(dlg, this.canvas);
        Client.showScreen(dlg, false, 8, true);
    }

    /**
     * A user with color 0 moves when whiteToMove is true, and any other color moves when it is
     * false. The result is false when there is no player or no state.
     */
    final boolean isMyTurn() {
        if (this.myPlayer != null && this.gameState != null) {
            return (this.gameState.userColor == 0) == this.gameState.whiteToMove;
        }
        return false;
    }

    public final void flowStateChanged(int previousState, int state) {
        Logger.info(
                "======> GameLogic.onStateChanged(" + previousState + ", " +
                state + ")");
    }

    /**
     * Skips the menu while no color is set (-1).
     */
    public final void onShow() {
        super.onShow();
        if (this.color == -1) {
            return;
        }
        refreshMenu();
    }

    /**
     * Always sets the seat to state 1. While seatState is 1 and a color is set, a color is picked
     * again; -1 means none is free, and seatState becomes 2.
     */
    public final void onSeatUpdate(Seat seat) {
        seat.setState(1);
        if (this.seatState == 1 && this.color != -1) {
            this.color = pickColor();
            if (this.color == -1) {
                this.seatState = 2;
            }

            refreshMenu();
        }

        ((CheckersCanvas)this.canvas).repaintPlayerNames();
    }

    /**
     * The menu is rebuilt only while the user holds no place (-1); player names are always
     * repainted.
     */
    public final void onSeatRemoved() {
        if (this.place == -1) {
            refreshMenu();
        }

        ((CheckersCanvas)this.canvas).repaintPlayerNames();
    }

    /**
     * Buttons are cleared first, so every path that sets no options leaves the menu empty. Key
     * codes 49 and 51 are the characters '1' and '3', matching the option labels.
     */
    public final void refreshMenu() {
        this.canvas.clearButtons();
        BaseCanvas canvas = (CheckersCanvas)this.canvas;
        int count;
        switch (this.stage) {
            case 1:
                // Two free places offer "_sit". One free place offers "_playw" when pickColor
                // gives 0 and "_playb" otherwise. Zero free places, or any other count, leaves no
                // buttons.
                count = countFreePlaces();
                Logger.info("freePlaces = " + count);

                String name;
                switch (count) {
                    case 0:
                        canvas.clearButtons();
                        return;
                    case 1:
                    case 2:
                        name = "_playb";
                        if (count == 2) {
                            name = "_sit";
                        } else if (pickColor() == 0) {
                            name = "_playw";
                        }

                        canvas.setOptions(new Object[] {
                                BaseCanvas.option("1.", name),
                                BaseCanvas.option("3.", "_leavetable")}, new int[] {
                                1900, 10}, new int[] {
                                49, 51}, true);
                        break;
                }
                break;
            default:
                // During play, options exist only on the user's turn; otherwise the method returns
                // with the buttons already cleared.
                if (!isMyTurn()) {
                    if (this.place == -1) {
                        this.canvas.clearButtons();
                    }
                    return;
                }

                switch (this.gameState.getFlowState()) {
                    case 3:
                        // A path of one point holds only the start cell, so there is nothing to
                        // undo yet and no options are shown.
                        if ((this.gameState.board.path == null) ||
                                (this.gameState.board.path.size() <= 1)) {
                            break;
                        }

                        // Game type 2 also gets a "_put" command (2400) next to undo (2300).
                        if (this.gameState.getGameType() == 2) {
                            canvas.setOptions(new Object[] {
                                    BaseCanvas.option("1.", "_put"),
                                    BaseCanvas.option("3.", "_btundo")}, new int[] {
                                    2400, 2300}, new int[] {
                                    49, 51}, true);
                            break;
                        }

                        canvas.setOptions(new Object[] {
                                BaseCanvas.option("3.", "_btundo")}, new int[] {
                                2300}, new int[] {
                                51}, true);
                        break;
                    // Flow state 9 is the confirmation wait set by tryPutChecker, offering confirm
                    // (2200) or undo.
                    case 9:
                        canvas.setOptions(new Object[] {
                                BaseCanvas.option("1.", "_confirmmove"),
                                BaseCanvas.option("3.", "_btundo")}, new int[] {
                                2200, 2300}, new int[] {
                                49, 51}, true);
                        break;
                }
        }
    }

    /**
     * Records the place and sets seatState to 3. If the state has no player for that place, the
     * seat drops to state 1.
     */
    public final void onSitDown(Seat seat) {
        Logger.info(
                "I'am sit down " + seat.nickname + " on place #" + seat.seatId);
        this.place = seat.seatId;
        this.seatState = 3;
        this.myPlayer = this.gameState.findPlayerById(this.place);
        if (this.myPlayer == null) {
            seat.setState(1);
        } else {
            if (this.loaded) {
                refreshMenu();
            }

            // While a game is running, the seat is marked 2 and the cursor is shown on the user's
            // turn. Before a game, the chosen color is written into both the state and the player.
            if (this.gameState.isBusy()) {
                if (isMyTurn()) {
                    ((CheckersCanvas)this.canvas).cursor.show();
                }
                seat.setState(2);
            }
            else {
                this.gameState.userColor = (byte)this.color;
                this.myPlayer.setColor((byte)this.color);
            }
        }

        ((CheckersCanvas)this.canvas).repaintPlayerNames();
    }

    /** The results' winner and loser, or a draw (the first result's outcome tells); the winner's login. */
    private String setMatchResult(GameResult[] results) {
        this.results = results;
        String winnerLogin = "";
        for (int i = 0; i < results.length; i++) {
            if (results[i].outcome.equals("win")) {
                winnerLogin = results[i].name;
                break;
            }
        }

        Player winner, loser;
        if (this.gameState.getPlayer(0).getName().equals(winnerLogin)) {
            winner = this.gameState.getPlayer(0);
            loser = this.gameState.getPlayer(1);
        } else {
            winner = this.gameState.getPlayer(1);
            loser = this.gameState.getPlayer(0);
        }
        boolean isDraw = results[0].outcome.equals("draw");
        this.matchResult = new MatchResult(winner, loser, isDraw);
        return winnerLogin;
    }

    /**
     * Every seat goes back to state 1 with a zero clock before the result lines are logged.
     */
    public final void onGameEnd(GameResult[] results) {
        String winnerLogin = setMatchResult(results);
        Player winner = (Player)this.matchResult.getWinner();
        Player loser = (Player)this.matchResult.getLoser();
        boolean isDraw = this.matchResult.isDraw();
        for (int i = 0; i < this.seats.size(); i++) {

            Seat seat = (Seat)this.seats.elementAt(i);
            seat.setState(1);
            seat.setTime(0L);
        }
        // A timeout logs the first losing name as having run out of time and then the winner.
        // Otherwise the log shows a draw, a capitulation by the loser for giveup, or a plain win.
        if (results[0].reason.equals("timeout")) {
            for (int j = 0; j < results.length; j++) {
                if (results[j].outcome.equals("loose")) {
                    this.canvas.addLog(MessageFormatter.get(
                            "_timeexp " + results[j].name));
                    break;
                }
            }

            this.canvas.addLog(winnerLogin + MessageFormatter.get(" _won!"));
        } else {
            if (isDraw) {
                this.canvas.addLog(MessageFormatter.get(" _draw!"));
            } else if (results[0].reason.equals("giveup")) {
                this.canvas.addLog(loser.getName() +
                        MessageFormatter.get(" _capit!"));
            } else {
                this.canvas.addLog(winnerLogin + MessageFormatter.get(" _won!"));
            }

        }

        if (this.matchScore != null) {
            // true once the match target score is reached
            boolean matchOver = false;

            if (this.matchScore != null) {
                int winLeft = 0;
                int winRight = 0;
                // Starts from the latest entry of each score history, or 0 for an empty one; these
                // are totals before this game.
                if (this.matchScore.firstScores.length > 0) {
                    winLeft = this.matchScore.firstScores[(this.matchScore.firstScores.length - 1)];
                }
                if (this.matchScore.secondScores.length > 0) {
                    winRight = this.matchScore.secondScores[(this.matchScore.secondScores.length - 1)];
                }
                // count is the leading total after this game. A draw adds 1 to both sides and
                // takes the larger. A win adds 2 to the winner's side: left when the winner's id
                // equals firstSeatId, otherwise right.
                int count;
                if (this.matchResult.isDraw()) {
                    winLeft++;
                    if (winLeft > ++winRight) {
                        count = winLeft;
                    } else {
                        count = winRight;
                    }
                } else if (((Player)this.matchResult.getWinner()).getId() == this.matchScore.firstSeatId.intValue()) {
                    count = winLeft + 2;
                } else {
                    count = winRight + 2;
                }
                // Totals are in half points, so the target from gamesToWin is doubled. With
                // gamesToWin 3, a side needs 6 half points, which is three wins.
                if (count >= this.matchScore.gamesToWin.intValue() << 1) {
                    matchOver = true;
                }
            }
            // While the match target is not reached, this shows the running match score and
            // returns without resetting the game. The seats and score stay for the next game.
            if (!matchOver && isShowing())
            {
                // Names come from the seats whose ids the match score records, with the first seat
                // as the left column.
                String leftName = findSeat(this.matchScore.firstSeatId.intValue()).nickname;
                String rightName = findSeat(this.matchScore.secondSeatId.intValue()).nickname;

                StringBuffer msgBuilder = new StringBuffer();

                msgBuilder.append("_game ").append(this.matchScore.gameNumber)
                        .append(":\n");

                int left = 0;
                int right = 0;

                // Both histories are read when firstScores is non-empty, so secondScores must have
                // an entry whenever firstScores does.
                if (this.matchScore.firstScores.length > 0) {
                    left = this.matchScore.firstScores[(this.matchScore.firstScores.length - 1)];
                    right = this.matchScore.secondScores[(this.matchScore.secondScores.length - 1)];
                }

                // Worked case: left 4 and right 2 before the game, with a first-seat win, gives 6
                // and 2, shown as "3 - 1".
                if (!this.matchResult.isDraw()) {
                    Player gameWinner = (Player)this.matchResult.getWinner();

                    msgBuilder.append(gameWinner.getName()).append(" _won!");

                    // Mirrors the count above: the firstSeatId side is the left column.
                    if (gameWinner.getId() == this.matchScore.firstSeatId.intValue()) {
                        left += 2;
                    } else {
                        right += 2;
                    }
                } else {
                    msgBuilder.append(" _draw");

                    left++;
                    right++;
                }

                msgBuilder.append("\n\n_commonmatchres:\n");

                msgBuilder.append(leftName).append(" - ").append(rightName).append("\n");
                msgBuilder
                        .append(formatScore(left)).append(" - ")
                        .append(formatScore(right)).append("\n");

                this.canvas.showMessage("_checkers", msgBuilder.toString(),
                        1000, 5000);

                // The state is only marked idle here, so the board and seats are kept for the next
                // game of the match.
                this.gameState.setBusy(false);
                this.canvas.repaint();
                return;
            }
        }

        // A single game with no match score returns the table to the open stage and clears seat
        // players.
        if (this.matchScore == null) {
            // showGameOver reads its reason from this.results, so it must run before results is
            // cleared below.
            showGameOver(null);

            createGame();

            this.results = null;
            this.stage = 1;

            // Clearing the seat players, together with stage 1, returns the table to the open
            // stage.
            for (int i = 0; i < this.seats.size(); i++) {
                Seat seat = (Seat)this.seats.elementAt(i);
                seat.player = null;
            }
        }

        // Reached after the single-game reset, when the match target was hit, or when the match
        // score exists but the table is not showing.
        this.gameState.setBusy(false);
        this.canvas.repaint();
    }

    /**
     * Unlike onGameEnd, an abort always resets the table: it builds a new game, drops the match
     * score and returns to stage 1. It does not repaint the canvas.
     */
    public final void onGameAbort(GameResult[] results) {
        setMatchResult(results);
        showGameOver(results);

        createGame();

        this.matchScore = null;
        this.stage = 1;

        for (int i = 0; i < this.seats.size(); i++) {
            Seat seat = (Seat)this.seats.elementAt(i);
            seat.player = null;
        }

        this.gameState.setBusy(false);
    }

    public final boolean isBusy() {
        return this.gameState.isBusy();
    }

    /**
     * After the base reload, params are rebuilt while the old state exists, so the user's color
     * carries over before the new game is created. Lobby screen 800 is refreshed when present, and
     * showLogs is reread from the reloaded table.
     */
    public final void reload(TableInfo room) {
        super.reload(room);

        this.params = buildParams(room);
        createGame();

        LobbyScreen menu;
        if ((menu = (LobbyScreen) Client.getScreen(800)) != null) {
            menu.relayout();
            menu.load();
        }

        Boolean val;
        if ((val = TableProps.getBoolean(this.table.props, "showlogsingamechat")) != null) {
            showLogs = val.booleanValue();
        }
        this.canvas.repaint();
    }

    public final Vector createMessageList() {
        return new Vector();
    }

    public final String timestamp() {
        return "" +
                TimeFormat.format(System.currentTimeMillis());
    }

    /**
     * Reads two sources. saved.gameBytes holds tagged fields that are collected into Settings, and
     * saved.players holds two per-player envelopes; the match score bytes are read when present.
     * The result is a new state with stage -1 and the game marked busy.
     */
    private void loadState(StatusInfo saved) throws ProtocolException {
        Logger.info(">>>>>> Load GameState.....");
        Settings savedGame =
                new Settings();

        MessageReader reader =
                MessageReader.wrap(saved.gameBytes);

        int tag = reader.readTag();
        Vector players = new Vector();
        Vector positionHistory = new Vector();
        while (tag != 0) {
            // Fields 3 and 13 repeat and are collected in order. Field 11 is read and discarded,
            // field 19 is skipped as a group, and unknown fields are skipped.
            switch (tag >>> 3) {
                case 1:
                    savedGame.flowState = new Integer(reader.readInt32());
                    break;
                case 2:
                    savedGame.phase = new Integer(reader.readInt32());
                    break;
                case 3:
                    Range player =
                            new Range();

                    player.mergeFrom(reader.readBytes());

                    players.addElement(player);
                    break;
                case 4:
                    savedGame.gameType = new Integer(reader.readInt32());
                    break;
                case 5:
                    savedGame.whiteToMove = new Boolean(reader.readBool());
                    break;
                case 6:
                    savedGame.userColor = new Integer(reader.readInt32());
                    break;
                case 7:
                    savedGame.firstPlayerScore = new Integer(reader.readInt32());
                    break;
                case 8:
                    savedGame.secondPlayerScore = new Integer(reader.readInt32());
                    break;
                case 9:
                    savedGame.noKillMovesCounter = new Integer(reader.readInt32());
                    break;
                case 10:
                    savedGame.field10 = new Integer(reader.readInt32());
                    break;
                case 11:
                    new Integer(reader.readInt32());
                    break;
                case 12:
                    savedGame.field12 = new Integer(reader.readInt32());
                    break;
                case 13:
                    positionHistory.addElement(new Integer(reader.readInt32()));
                    break;
                case 14:
                    savedGame.cells = reader.readBytes();
                    break;
                case 15:
                    savedGame.moveCounter = new Integer(reader.readInt32());
                    break;
                case 16:
                    savedGame.noKingTransformCounter = new Integer(reader.readInt32());
                    break;
                case 17:
                    savedGame.onlyKingMoveCounter = new Integer(reader.readInt32());
                    break;
                case 18:
                    savedGame.pair = new Pair();
                    savedGame.pair.mergeFrom(reader.readBytes());
                    break;
                case 19:
                    reader.skipGroup();
                    break;
                default:
                    reader.skipField(tag);
            }

            tag = reader.readTag();
        }
        savedGame.players = new Range[players.size()];
        for (int i = 0; i < players.size(); i++) {
            savedGame.players[i] = ((Range)players.elementAt(i));
        }
        savedGame.positionHistory = new int[positionHistory.size()];
        for (int i = 0; i < positionHistory.size(); i++) {
            savedGame.positionHistory[i] = ((Integer)positionHistory.elementAt(i)).intValue();
        }

        // The match score exists only in match play. Without it, onGameEnd resets after every game.
        if (saved.matchScoreBytes != null) {
            this.matchScore = new LayoutRecord();
            this.matchScore.mergeFrom(saved.matchScoreBytes);
        }
        this.factory =
                new Game2(Logger.getInstance());

        this.gameState =
                new GameState(Logger.getInstance());

        // The state reports flow changes to this object and cell changes to the canvas.
        this.gameState.setFlowListener(this);
        this.gameState.setCellListener((CheckersCanvas)this.canvas);



        this.gameState.setGameType(savedGame.gameType);

        this.gameState.setFlowState(savedGame.flowState);
        Logger.info("Load gameState: "+this.gameState.getFlowState());
        this.gameState.setPhase(savedGame.phase);
        Logger.info("Load userState: "+this.gameState.getPhase());
        // These values are unboxed without a null check, so the saved bytes must carry them. The
        // optional counters below fall back to 0 instead.
        this.gameState.whiteToMove = savedGame.whiteToMove.booleanValue();

        this.gameState.userColor = savedGame.userColor.byteValue();
        Logger.info("Load myColor: "+this.gameState.userColor);
        int firstPlayerScore = savedGame.firstPlayerScore.intValue();
        int secondPlayerScore = savedGame.secondPlayerScore.intValue();

        this.gameState.createBoard(savedGame.cells, firstPlayerScore, secondPlayerScore, this.factory);

        this.gameState.board.setMoveCounter(savedGame.moveCounter.intValue());

        int noKillMovesCounter = savedGame.noKillMovesCounter != null ? savedGame.noKillMovesCounter
                .intValue() : 0;
        int field10 = savedGame.field10 != null ? savedGame.field10
                .intValue() : 0;
        int field12 = savedGame.field12 != null ? savedGame.field12
                .intValue() : 0;
        int noKingTransformCounter = savedGame.noKingTransformCounter != null ? savedGame.noKingTransformCounter.intValue()
                : 0;
        int onlyKingMoveCounter = savedGame.onlyKingMoveCounter != null ? savedGame.onlyKingMoveCounter.intValue()
                : 0;

        // Only type 1 boards get the extra counters and the history list, which is the same board
        // type whose checksum history grows in completeUserMove.
        if (this.gameState.getGameType() == 1) {
            ((CheckersBoard)this.gameState.board).initState(
                    noKillMovesCounter, noKingTransformCounter, onlyKingMoveCounter, savedGame.positionHistory);
        }

        // Exactly two envelopes are read, so saved.players must hold at least two.
        for (int i = 0; i < 2; i++) {
            Envelope env = saved.players[i];
            Range player =
                    new Range();

            player.mergeFrom(env.data);

            byte color = (byte)player.color.intValue();
            int seatId = env.seatId;
            boolean skipped = player.flag.booleanValue();

            // The name starts from the room player at the same index (empty without a user) and is
            // then replaced by the room player whose id matches the envelope.
            Player newPlayer =
                    new Player(seatId, color, super.table.players[i].user != null ? super.table.players[i].user.name : "");

            if (player.drawOffers != null) {
                newPlayer.setMoveCount(player.drawOffers);
                Logger.info("Loading amount draw requests " + newPlayer
                        .getMoveCount() + " of player " + newPlayer
                        .getName());
            }

            // Scans the room players for the one whose id equals the envelope's seat id; the first
            // match's user name, if any, wins.
            for (int j = 0; j < super.table.players.length; j++) {
                if (super.table.players[j].id.intValue() != seatId) {
                    continue;
                }
                if (this.table.players[j].user != null) {
                    newPlayer.setName(this.table.players[j].user.name);
                }
                break;
            }
            // A rejected player is logged, and the loop still attaches the player to its seat.
            try {
                this.gameState.setPlayer(newPlayer, color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Logger.error(e.toString());
            }
            // The seat receives the player and takes its name only when it has no nickname of its
            // own; the clock is set only when the envelope carries a time left.
            Seat seat = findSeat(newPlayer.getId());

            seat.player = newPlayer;
            if (seat.nickname.equals("")) {
                seat.nickname = newPlayer.getName();
            }
            if (env.timeLeft != null) {
                seat.setTime(env.timeLeft.longValue());
            }
        }

        // The user counts as seated in the game only if the restored state has a player with the
        // user's place.
        this.myPlayer = this.gameState.findPlayerById(this.place);
        if (this.myPlayer != null) {
            findSeat(this.place).setState(2);
        }

        this.gameState.setBusy(true);

        this.stage = -1;

        // The party time property is in minutes; for example, 5 becomes 300000 milliseconds.
        if (super.table != null) {
            this.partyTime = TableProps.getPartyTime(super.table.props).intValue() * 60000L;
        }
    }

    /**
     * Version 1 carries every point of the current path, in order. Other versions, such as 3 or 4
     * as read in onMoveReceived, send only the version. The path must still be intact when this
     * runs.
     */
    final void sendMove(int version) {
        Snapshot snap = new Snapshot();

        snap.version = version;

        if (version == 1) {
            int size = gameState.board.path.size();

            Logger.info("sending move: size = " + size);
            snap.points = new Coordinate[size];
            for (int i = 0; i < size; i++) {
                Position p = (Position)gameState.board.path.elementAt(i);

                Logger.info(i + ": " + p.x + ", " + p.y);
                snap.points[i] = new Coordinate(new Integer(p.x), new Integer(p.y));
            }
        }

        GameService.sendTableMove(this.table.tableId, snap.toBytes(), 
                new Long(this.sessionId));
      }

    /**
     * tryMoveTo's result 1 accepts the step. If the piece can continue from the landing cell,
     * phase 7 starts a new step there and nothing is sent. Otherwise the landing cell ends the
     * path and the move either completes at once or waits in flow state 9. Result 2 changes
     * nothing, and result 3 cancels back to flow state 2 and phase 1.
     */
    final void tryPutChecker(int x, int y) {
        Logger.info("tryPutChecker()..........");
        Board board = gameState.board;
        switch (board.tryMoveTo(x, y)) {
            case 1:
                if (board.canContinue(board.getCells(), x, y)) {
                    gameState.setPhase(7);
                    board.startMove(x, y);
                    Logger.info("tryPutChecker() put SUCCESS and continue at " +
                            x + "," + y);
                    return;
                }
                gameState.board.path.addElement(Position.of(x, y));
                if (!confirmMove) {
                    completeUserMove();
                    return;
                }
                gameState.setFlowState(9);
                gameState.setPhase(0);
                break;
            case 2:
                Logger.info(
                        "tryPutChecker() put ERROR at " + x + "," + y);
                break;
            case 3:
                gameState.setFlowState(2);
                gameState.setPhase(1);
                Logger.info(
                        "tryPutChecker() put CANCEL at " + x + "," + y);
        }
    }

    public final void completeUserMove() {
        Logger.info("userMoveComplete()");

        // The log name is the nickname of the seat whose id belongs to the player of the current
        // color.
        String name = findSeat(
                this.gameState.getPlayer(this.gameState.getCurrentColor()).getId()).nickname;

        CheckersCanvas canvas = (CheckersCanvas)this.canvas;

        Board board = this.gameState.board;

        if (showLogs) {
            // Worked case: with the counter at 0, white's move is logged as "1." and black's as
            // "1." too. The counter then becomes 1, because it advances only when whiteToMove is
            // false.
            int moveIdx = board.getMoveCounter() + 1;

            canvas.addLog(moveIdx + ". " + name + ": " + board.moveToString());
        }

        board.clearCapturedCells(board.getCells());

        // Every path cell loses its mark and is repainted.
        for (int i = 0; i < board.path.size(); i++) {
            Position pos = (Position) board.path.elementAt(i);

            Board.setCellMark(board.getCells(), pos.x, pos.y, 0);

            canvas.repaintCell(pos.x, pos.y, false);
        }

        if (!this.gameState.whiteToMove) {
            board.countMove();
        }

        // For type 1 boards, a checksum of the board after this move is appended to the history
        // that loadState restores.
        if (this.gameState.getGameType() == 1) {
            int checksum = MathUtil.checksum(board.toBytes());

            ((CheckersBoard)board).history.addElement(new 
                    Integer(checksum));
        }

        board.updateScore();
        // Flow states 3 and 9 mean the user's own move: buttons and cursor are hidden, and the
        // move is sent before the turn ends and before clearMove below empties the path. Any other
        // state, such as 6 from onMoveReceived, ends a replayed move instead.
        if ((this.gameState.getFlowState() == 3) ||
                (this.gameState.getFlowState() == 9)) {
            this.canvas.clearButtons();

            canvas.cursor.hide();

            sendMove(1);
            Game2.endTurn(this.gameState);
        } else {
            Game2.endTurn(this.gameState);

            int x = canvas.cursor.x;
            int y = canvas.cursor.y;

            // The cursor returns to the position saved before the replay; the cell it was on is
            // repainted.
            canvas.cursor.setPosition(this.savedX, this.savedY);
            if (isActive()) {
                canvas.cursor.show();
            } else {
                canvas.cursor.hide();
            }
            canvas.repaintCell(x, y, true);

            // The opponent's move is replayed: the keys act on the board again
            // (onMoveReceived turns them off while a move is replayed).
            setInputEnabled(true);
            this.queueEnabled = true;
        }

        // The capture search and path reset run for both kinds of move.
        board.findCapture(null);

        board.clearMove();

        canvas.repaintPlayerNames();
    }

    /**
     * Needs at least two points on the path, since the second-to-last point is read. In flow state
     * 9 the piece already sits on the last cell; otherwise it is the board's moving piece.
     */
    public final void undoLastMove() {
        Board board = this.gameState.board;
        CheckersCanvas canvas = (CheckersCanvas)this.canvas;
        Logger.info("Undo last move: ");

        for (int i = 0; i < board.path.size(); i++) {
            Position p = (Position) board.path.elementAt(i);

            Logger.info(i + ": " + p.x + ", " + p.y);
        }
        Position last = (Position) board.path.lastElement();

        byte checker;
        // piece to put back on the previous cell
        if (this.gameState.getFlowState() == 9) {
            checker =
                    Board.getPiece(board.getCells(), last.x, last.y);
        } else {
            checker =
                    board.getMovingPiece();
        }

        Logger.info("checker: " + checker);

        // The last cell gets value 4 and loses its mark, and the piece is placed back on the
        // previous cell before undoStep.
        Board.setPiece(board.getCells(), last.x, last.y, 4);

        canvas.repaintCell(last.x, last.y, false);

        Board.setCellMark(board.getCells(), last.x, last.y, 0);

        Position prev = (Position) board.path.elementAt(board.path
                .size() - 2);

        Board.setPiece(
                board.getCells(), prev.x, prev.y, checker);

        Board.setCellMark(board.getCells(), prev.x, prev.y, 0);

        board.undoStep();

        canvas.repaintCell(prev.x, prev.y, false);

        canvas.cursor.setPosition(canvas.flipX(prev.x), canvas
                .flipY(prev.y));
        // Worked case: path [A, B, C] loses C and B, leaving [A], and the move restarts from B in
        // flow state 3, phase 7. A two-point path instead clears the move and returns to flow
        // state 2, phase 1.
        if (board.path.size() > 2) {
            board.path.removeElementAt(
                    board.path.size() - 1);
            board.path.removeElementAt(
                    board.path.size() - 1);
            this.gameState.setFlowState(3);
            this.gameState.setPhase(7);
            board.startMove(prev.x, prev.y);
        } else {
            board.clearMove();

            board.findCapture(null);

            this.gameState.setFlowState(2);
            this.gameState.setPhase(1);
        }
        // Rebuilt so the undo or put options match the shortened path.
        refreshMenu();
    }

    public final void toggleColor() {
        // Swaps color 0 and 1; any other value v becomes 1 - v.
        this.gameState.userColor = ((byte)(1 - this.gameState.userColor));
        this.canvas.repaint();
    }
}
