/*
 * Draws an 8x8 checkers board of 17 px cells with its top-left corner at (20,37), along with
 * player names, badges, clocks and a status line, and turns keys and pointer taps into cursor
 * moves and square choices. The cursor and the screen work in screen cells, while the board,
 * replay paths and pressedX/pressedY use board cells. flipX and flipY convert between the two,
 * mirroring both axes when the user is not white. Choosing a square takes two steps: pressSquare
 * records the pressed board cell on press, and onSquareTapped acts on release only if the release
 * lands on that same cell. Each frame, gameUpdate ticks the seat clocks, handles at most one
 * queued GameEvent, and animates the cursor. During an opponent replay it also splits each hop of
 * the path into single cursor steps queued in pendingSteps. In this class, cursor and pendingSteps
 * are created only by reset, so reset must run before input or drawing reaches them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Also serves as the board's BoardListener: cellChanged receives board cells and repaints them at
 * their mirrored screen position.
 */
public final class CheckersCanvas extends BaseCanvas implements BoardListener {
    /**
     * Set by every cursor move request and never cleared in this class. While it is true,
     * gameUpdate calls cursor.move(-1, elapsed) on every frame.
     */
    public boolean animateCursor;
    /**
     * Gates key and pointer input. The results-dismissal check in the press handlers runs before
     * this flag is tested.
     */
    private boolean active = true;
    /**
     * Board coordinates of the cell pressed in phase 2 or 7, compared against the release cell in
     * onSquareTapped.
     */
    private int pressedX, pressedY;
    /**
     * FIFO of Integer direction codes. gameUpdate removes the head and passes it to cursor.move
     * once the cursor has stopped moving.
     */
    public Vector pendingSteps;
    public GameLogic game;
    public static Sprite boardSprite;
    public static Sprite pieceSprite;
    public static Sprite badgeSprite;
    /**
     * reset points font, labelFont and smallFont at the same StringResources font, so their
     * metrics match.
     */
    public static Font2 font;
    public static Font2 labelFont;
    public static Font2 smallFont;
    /**
     * The cursor position is in screen cells 0..7; pass it through flipX/flipY to get board cells.
     */
    public Cursor cursor;

    /**
     * Links the canvas and GameLogic both ways and derives the canvas id from the table. For
     * example, table id 5 gives id 4101.
     */
    public CheckersCanvas(GameLogic g) {
        Logger.debug(">>>>> GameCanvas constructor...");
        game = g;
        game.canvas = this;
        this.setId(4096 + g.table.tableId.intValue());
    }

    /** Ready for the table's game: the fonts, the cursor, no steps pending. */
    public final void reset() {
        font = labelFont = smallFont = StringResources.getFont(2);
        // The cursor is built over pieceSprite, so that static must already be assigned.
        cursor = new Cursor(game, this, pieceSprite);
        // A fresh Vector drops any steps still queued from an earlier game.
        pendingSteps = new Vector();
    }

    /**
     * Passes empty option label and id arrays, so the box carries only the question and the single
     * button.
     */
    public final void showDialog(String question, String button, int id, int key) {
        showMessageBox(question, button, new String[0], new int[0], id, key);
    }

    /**
     * Cells are 17 px and the board starts at (20,37). When flip is true, or on the white side, the
     * column is used as given. Otherwise it is mirrored: col 0 maps to 7*17+20 = 139.
     */
    final int columnToX(int col, boolean flip) {
        return (game.gameState.isUserWhite() || flip) ? (17 * col) + 20 :
                ((8 - col - 1) * 17) + 20;
    }

    /**
     * Same scheme as columnToX, but offset from y 37. On the white side row 2 gives 2*17+37 = 71;
     * otherwise it gives 5*17+37 = 122.
     */
    final int rowToY(int row, boolean flip) {
        return (game.gameState.isUserWhite() || flip) ? (17 * row) + 37 :
                ((8 - row - 1) * 17) + 37;
    }

    /**
     * Returns -1 outside the 8 columns spanning x 20..155. For example, px 100 gives (100-20)/17 =
     * 4.
     */
    private static int pixelToColumn(int px) {
        if (px < 20) return -1;
        // 156 is 20 + 8*17, the first pixel past the last column.
        if (px >= 156) return -1;
        return (px - 20) / 17;
    }

    /**
     * Rows span y 37..172, since 173 is 37 + 8*17. For example, py 60 gives (60-37)/17 = 1.
     */
    private static int pixelToRow(int py) {
        if (py < 37) return -1;
        if (py >= 173) return -1;
        return (py - 37) / 17;
    }

    /**
     * Mirroring is its own inverse, so the same call maps screen to board and board to screen.
     * When the user is not white, 2 and 5 swap.
     */
    final int flipX(int x) {
        return game.gameState.isUserWhite() ? x : 8 - x - 1;
    }

    final int flipY(int y) {
        return game.gameState.isUserWhite() ? y : 8 - y - 1;
    }

    /**
     * isCursor is passed as the flip argument. Cursor cells are already screen cells and are drawn
     * unmirrored, while board cells get mirrored on the non-white side.
     */
    final void repaintCell(int x, int y, boolean isCursor) {
        repaintRect(columnToX(x, isCursor), rowToY(y, isCursor), 17, 17);
    }

    /**
     * Setting animateCursor keeps gameUpdate advancing the cursor while the queued steps play out.
     */
    private void addStep(int direction) {
        animateCursor = true;
        pendingSteps.addElement(new Integer(direction));
    }

    /**
     * Runs once per frame. Any exception is logged and shown as an error, so one bad frame doesn't
     * stop later frames. For example, Vector.elementAt past the end of replayPath would throw
     * here.
     */
    protected final void gameUpdate(int elapsed) {
        try {
            // Clocks refresh about once a second of frame time. Any remainder is dropped at the
            // reset below, but clock values use wall-clock deltas, so they lose nothing.
            game.timerAccumulator += elapsed;
            if (game.timerAccumulator >= 1000) {
                for (int j = 0; j < game.seats.size(); j++) {
                    Seat seat;
                    // Null seats and stopped timers are skipped.
                    if ((seat = (Seat) game.seats.elementAt(j)) != null && seat.timerRunning) {
                        boolean changed;
                        if (!seat.timerRunning) {
                            changed = false;
                        } else {
                            long now = System.currentTimeMillis();
                            // The time since this seat's last tick comes from the system clock, so
                            // clock accuracy doesn't depend on frame timing.
                            long tdelta = now - seat.lastTick;
                            switch (seat.timerType) {
                                // Type 1 spends delayLeft first and moves any overshoot into
                                // timeLeft. For example, delayLeft 300 and tdelta 1000 leave
                                // delayLeft at -700, so timeLeft drops by 700, the type becomes 2
                                // and delayLeft is set to 0.
                                case 1:
                                    seat.lastTick = now;
                                    seat.delayLeft -= tdelta;
                                    if (seat.delayLeft < 0L) {
                                        seat.timeLeft += seat.delayLeft;
                                        seat.timerType = 2;
                                        seat.delayLeft = 0L;
                                    }
                                    changed = true;
                                    break;
                                case 2:
                                    seat.lastTick = now;
                                    seat.timeLeft -= tdelta;
                                    if (seat.timeLeft < 0L) seat.timeLeft = 0L;
                                    changed = true;
                                    break;
                                // Types 2, 4 and 5 each count down a single clock (main, per-move,
                                // reserve) and clamp it at zero. Other types leave lastTick and
                                // the clocks untouched.
                                case 4:
                                    seat.lastTick = now;
                                    seat.moveLeft -= tdelta;
                                    if (seat.moveLeft < 0L) seat.moveLeft = 0L;
                                    changed = true;
                                    break;
                                case 5:
                                    seat.lastTick = now;
                                    seat.reserveLeft -= tdelta;
                                    if (seat.reserveLeft < 0L) seat.reserveLeft = 0L;
                                    changed = true;
                                    break;
                                default:
                                    changed = false;
                                    break;
                            }
                        }
                        // Only the changed player's clock strip is repainted, using the same font
                        // height that drawGameState uses for that strip.
                        if (changed) {
                            CheckersCanvas canvas = (CheckersCanvas) game.canvas;
                            int seatId = seat.seatId;
                            int clockHeight = font.getHeight();
                            Player player = canvas.game.gameState.findPlayerById(seatId);
                            int clockY;
                            // On the white side a color-0 player's clock is at the bottom (y 185).
                            // On the other side it is at the top (y 12). The 110/64 strip matches
                            // where drawGameState draws the clocks.
                            if (canvas.game.gameState.isUserWhite()) {
                                if (player.getColor() != 0) {
                                    clockY = 12;
                                } else {
                                    clockY = 185;
                                }
                            } else if (player.getColor() == 0) {
                                clockY = 12;
                            } else {
                                clockY = 185;
                            }
                            canvas.repaintRect(110, clockY, 64, clockHeight);
                        }
                    }
                }
                // The accumulator is reset only after a full second has built up, so shorter
                // frames keep adding to it.
                game.timerAccumulator = 0;
            }
            GameEvent event;
            // At most one event is handled per frame, and only while the queue is enabled.
            if (game.queueEnabled && (event = game.pollEvent()) != null) game.handleEvent(event);
            CheckersCanvas canvas = (CheckersCanvas) game.canvas;
            // Passes -1 in place of a direction code, together with this frame's elapsed time.
            if (canvas.animateCursor) canvas.cursor.move(-1, elapsed);
            // One queued step is started per frame, and only once the previous step has finished,
            // so the queue plays out as single cell moves in order.
            if (canvas.pendingSteps != null && canvas.pendingSteps.size() > 0 && !canvas.cursor.moving) {
                canvas.animateCursor = true;
                int step = ((Integer) canvas.pendingSteps.firstElement()).intValue();
                canvas.pendingSteps.removeElementAt(0);
                canvas.cursor.move(step, elapsed);
            }
            // Flow state 6 waits for the cursor to reach the start of the replay path. State 5
            // then walks the path cell by cell.
            switch (game.gameState.getFlowState()) {
                case 5: {
                    Position cell;
                    // Acts only when the stopped cursor, converted to board cells, sits on path
                    // cell replayIndex.
                    if ((cell = (Position) game.gameState.board.replayPath.elementAt(game.replayIndex)).x == canvas.flipX(canvas.cursor.x)
                            && cell.y == canvas.flipY(canvas.cursor.y) && !canvas.cursor.moving) {
                        // Index 0 is the start cell already selected in state 6, so no move is
                        // made there. Each later cell is moved to and appended to board.path, and
                        // startMove runs again from it unless it is the last cell.
                        if (game.replayIndex > 0) {
                            game.gameState.board.tryMoveTo(cell.x, cell.y);
                            if (game.replayIndex != game.gameState.board.replayPath.size() - 1) game.gameState.board.startMove(cell.x, cell.y);
                            game.gameState.board.path.addElement(game.gameState.board.replayPath.elementAt(game.replayIndex));
                        }
                        game.replayIndex++;
                        // Past the last cell the move is completed, and the method returns before
                        // any further stepping is planned.
                        if (game.replayIndex == game.gameState.board.replayPath.size()) {
                            game.completeUserMove();
                            return;
                        }
                        // From here the current and next cells are in screen cells, matching the
                        // cursor's direction codes.
                        Position next = (Position) game.gameState.board.replayPath.elementAt(game.replayIndex);
                        int cellX = canvas.flipX(cell.x);
                        int cellY = canvas.flipY(cell.y);
                        int nextX = canvas.flipX(next.x);
                        int nextY = canvas.flipY(next.y);
                        Logger.debug(new StringBuffer().append("getOpponentCheckersPath(").append(cellX).append(", ").append(cellY).append(", ").append(nextX).append(", ").append(nextY).append(")").toString());
                        // Split the opponent's step into single cursor moves: straight part first, then diagonal
                        int stepX = cellX;
                        int stepY = cellY;
                        // Direction codes come from this mapping. 0 is y-1, 2 is y+1, 1 is x+1 and
                        // 3 is x-1. These are screen cells, because cellX/cellY and nextX/nextY were
                        // already passed through flipX/flipY.
                        if (nextX == cellX) {
                            // Same column: one vertical step per row. For example, from y 1 to y 4
                            // this queues 2, 2, 2.
                            int diff = nextY > cellY ? 1 : -1;
                            while (stepY != nextY) {
                                stepY += diff;
                                canvas.addStep(diff == 1 ? 2 : 0);
                            }
                        } else if (nextY == cellY) {
                            int diff = nextX > cellX ? 1 : -1;
                            while (stepX != nextX) {
                                stepX += diff;
                                canvas.addStep(diff == 1 ? 1 : 3);
                            }
                        } else if (nextY > cellY) {
                            if (Math.abs(nextY - cellY) > Math.abs(nextX - cellX)) {
                                while (Math.abs(cellX - nextX) != Math.abs(stepY - nextY)) {
                                    stepY++;
                                    canvas.addStep(2);
                                }
                            } else if (nextX > cellX) {
                                while (Math.abs(stepX - nextX) != Math.abs(cellY - nextY)) {
                                    stepX++;
                                    canvas.addStep(1);
                                }
                            } else {
                                while (Math.abs(stepX - nextX) != Math.abs(cellY - nextY)) {
                                    stepX--;
                                    canvas.addStep(3);
                                }
                            }
                            // In this branch the planner queues 6 for x+1,y+1 and 7 for x-1,y+1.
                            int diff = nextX > stepX ? 1 : -1;
                            while (nextX != stepX && nextY != stepY) {
                                stepX += diff;
                                stepY++;
                                canvas.addStep(diff == 1 ? 6 : 7);
                            }
                        } else {
                            if (Math.abs(nextY - cellY) > Math.abs(nextX - cellX)) {
                                while (Math.abs(cellX - nextX) != Math.abs(stepY - nextY)) {
                                    stepY--;
                                    canvas.addStep(0);
                                }
                            } else if (nextX > cellX) {
                                while (Math.abs(stepX - nextX) != Math.abs(cellY - nextY)) {
                                    stepX++;
                                    canvas.addStep(1);
                                }
                            } else {
                                while (Math.abs(stepX - nextX) != Math.abs(cellY - nextY)) {
                                    stepX--;
                                    canvas.addStep(3);
                                }
                            }
                            // Here 5 stands for x+1,y-1 and 4 for x-1,y-1.
                            int diff = nextX > stepX ? 1 : -1;
                            while (nextX != stepX && nextY != stepY) {
                                stepX += diff;
                                stepY--;
                                canvas.addStep(diff == 1 ? 5 : 4);
                            }
                        }
                    }
                    break;
                }
                // Nothing is queued here. The state only changes once the cursor, in board cells,
                // sits on the path's first cell. That piece is then selected and replay starts at
                // index 0.
                case 6: {
                    Position first = (Position) game.gameState.board.replayPath.firstElement();
                    int cellX = canvas.flipX(canvas.cursor.x);
                    int cellY = canvas.flipY(canvas.cursor.y);
                    if (cellX == first.x && cellY == first.y) {
                        game.gameState.board.startMove(cellX, cellY);
                        game.replayIndex = 0;
                        game.gameState.setFlowState(5);
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            String errMsg;
            Logger.error(errMsg = new StringBuffer().append("gameUpdate Error!").append(e.toString()).toString());
            showError(errMsg);
            e.printStackTrace();
        }
    }

    /**
     * Straight moves come from codes 1, 5, 2 and 6 or the digit keys '2', '6', '4', '8' (50, 54,
     * 52, 56). Diagonals use '1', '9', '3' (49, 57, 51), and '7' (55) is a diagonal on the user's
     * turn. Fire (8 or '5'/53) presses the square. Every key is reported as handled.
     */
    public final boolean handleKeyPressed(int keyCode) {
        int state = (game.gameState != null ? game.gameState.getFlowState() : -1);
        // In flow state 7 any key dismisses the results, and the key is then still processed
        // below.
        if (state == 7) {
            game.dismissResults(true);
        }
        if (!active) return true;
        // A hidden cursor reappears on any key, but only on the user's turn.
        if (cursor.hidden && game.isMyTurn()) {
            cursor.show();
        }
        switch (keyCode) {
            case 1:
            case 50:
                animateCursor = true;
                cursor.move(0, 0);
                break;
            case 5:
            case 54:
                animateCursor = true;
                cursor.move(1, 0);
                break;
            case 2:
            case 52:
                animateCursor = true;
                cursor.move(3, 0);
                break;
            case 6:
            case 56:
                animateCursor = true;
                cursor.move(2, 0);
                break;
            case 49:
                cursor.move(4, 0);
                animateCursor = true;
                break;
            case 57:
                cursor.move(6, 0);
                animateCursor = true;
                break;
            case 51:
                cursor.move(5, 0);
                animateCursor = true;
                break;
            case 55:
                if (game.isMyTurn()) {
                    cursor.move(7, 0);
                    animateCursor = true;
                } else if (game.gameState.isBusy()) {
                    // Off-turn, '7' offers a draw, but only while the game state reports busy.
                    game.offerDraw();
                }
                break;
            case 8:
            case 53:
                // The press is ignored in phase 0 or when input is disabled.
                if (game.isInputEnabled() && game.gameState.getPhase() != 0) {
                    pressSquare();
                }
                break;
        }
        return true;
    }

    /**
     * Releasing fire completes the tap begun in handleKeyPressed, at the cursor cell converted to
     * board cells. Other releases go straight to the base class.
     */
    public final boolean handleKeyReleased(int keyCode) {
        switch (keyCode) {
            case 8:
            case 53:
                if (game.isInputEnabled()) onSquareTapped(flipX(cursor.x), flipY(cursor.y));
                break;
        }
        return super.handleKeyReleased(keyCode);
    }

    /**
     * Only the four straight direction keys auto-repeat, and each stops at the board edge instead
     * of calling handleKeyPressed. For example, holding left at cursor x 0 does nothing. Other
     * keys fall through to the base class.
     */
    public final boolean handleKeyRepeated(int keyCode) {
        switch (keyCode) {
            case 1:
            case 50:
            case 2:
            case 52:
            case 5:
            case 54:
            case 6:
            case 56:
                if ((keyCode == 2 || keyCode == 52) && cursor.x == 0) return true;
                if ((keyCode == 5 || keyCode == 54) && cursor.x == 7)
                    return true;
                if ((keyCode == 1 || keyCode == 50) && cursor.y == 0) return true;
                if ((keyCode == 6 || keyCode == 56) && cursor.y == 7)
                    return true;
                handleKeyPressed(keyCode);
                return true;
        }
        return super.handleKeyRepeated(keyCode);
    }

    public final boolean handlePointerPressed(PointerEvent e) {
        int state = (game.gameState != null ? game.gameState.getFlowState() : -1);
        if (state == 7) {
            game.dismissResults(true);
        }
        // The base class gets the tap first. The board reacts only if the base class didn't
        // consume it, input is enabled, the canvas is active and the phase is not 0.
        if (!super.handlePointerPressed(e) && game.isInputEnabled() && active && game.gameState.getPhase() != 0) {
            if (cursor.hidden && game.isMyTurn()) {
                cursor.show();
            }
            // Pixel cells are screen cells, so they become the cursor position directly, without
            // flipping.
            int newCursorX = pixelToColumn(e.x);
            int newCursorY = pixelToRow(e.y);
            if (newCursorX != -1 && newCursorY != -1) {
                // Both the old and new cursor cells are repainted, so the cursor highlight moves
                // cleanly.
                repaintCell(cursor.x, cursor.y, true);
                repaintCell(newCursorX, newCursorY, true);
                cursor.setPosition(newCursorX, newCursorY);
                pressSquare();
            }
        }
        return true;
    }

    /**
     * Converts the released pixel to board cells and taps there. The base handler always runs
     * afterwards.
     */
    public final boolean handlePointerReleased(PointerEvent pe) {
        if (!game.isInputEnabled() || !active) return super.handlePointerReleased(pe);
        int x = pe.x;
        int y = pe.y;
        Logger.debug(new StringBuffer().append("onMouseReleased(").append(x).append(", ").append(y).append(")").toString());
        int boardX = flipX(pixelToColumn(x));
        int boardY = flipY(pixelToRow(y));
        Logger.debug(new StringBuffer().append("realX = ").append(boardX).toString());
        Logger.debug(new StringBuffer().append("realY = ").append(boardY).toString());
        // Off-board pixels give -1, which flips to 8 on the non-white side (8-(-1)-1), so both
        // range ends must be tested.
        if (boardX < 0 || boardX >= 8) return super.handlePointerReleased(pe);
        if (boardY < 0 || boardY >= 8) return super.handlePointerReleased(pe);
        onSquareTapped(boardX, boardY);
        return super.handlePointerReleased(pe);
    }

    /**
     * Phase 1 selects a piece. Phases 2 and 7 extend the move, but only when the release matches
     * the pressed cell. Other phases do nothing.
     */
    private void onSquareTapped(int x, int y) {
        int phase = game.gameState.getPhase();
        switch (phase) {
            case 1: {
                Board board = game.gameState.board;
                // A piece value of 4 is treated as no checker. That cell, or a blocked one, leaves
                // the phase unchanged.
                if (CheckersBoard.getPiece(board.getCells(), x, y) == 4 || board.isBlocked(board.getCells(), x, y)) {
                    Logger.debug(new StringBuffer().append("selectChecker(): no checker at ").append(x).append(",").append(y).toString());
                    return;
                }
                Logger.debug(new StringBuffer().append("Select checker ").append(x).append(",").append(y).toString());
                board.startMove(x, y);
                ((CheckersCanvas) game.canvas).repaintCell(x, y, false);
                game.gameState.setFlowState(3);
                game.gameState.setPhase(2);
                break;
            }
            case 2:
            case 7:
                if (x != pressedX || y != pressedY) return;
                Logger.debug(new StringBuffer().append("onReleased(): ").append(pressedX).append(", ").append(pressedY).toString());
                Board board = game.gameState.board;
                // refreshMenu runs whether or not the cell was added to the path.
                if (board.canMoveTo(board.getCells(), x, y)) {
                    game.tryPutChecker(x, y);
                    repaintCell(cursor.x, cursor.y, true);
                }
                // refreshMenu runs even when the release lands on an illegal cell.
                game.refreshMenu();
                break;
        }
    }

    /**
     * Code 1 carries dialog button ids, and code 2 carries screen or menu item ids.
     */
    public final void onAction(int code, Item2 item) {
        Logger.debug(new StringBuffer().append(">>> GameCanvas.onAction(): actionId: ").append(code).toString());
        switch (code) {
            case 1: {
                Logger.debug(new StringBuffer().append("Button with id #").append(item.getId()).append(" has been pressed").toString());
                this.closeDialog();
                switch (item.getId()) {
                    case 1:
                        GameService.sendTableSubscribe(this.game.table.tableId);
                        // Re-subscribing stops the user's own seat clock and zeroes it, then
                        // repaints everything so the cleared clock shows.
                        this.game.findSeat(this.game.place).timerRunning = false;
                        this.game.findSeat(this.game.place).setTime(0L);
                        this.game.canvas.repaintAll();
                        break;
                    case 2:
                        GameService.sendTableReady(this.game.table.tableId);
                        break;
                    case 10:
                        ServiceEvents.leaveTable();
                        break;
                    case 3: {
                        Seat seat = this.game.findSeat(this.game.place);
                        if (seat != null) {
                            // Toggles sitting out locally, then sends the new value with the seat
                            // id.
                            seat.sittingOut = !seat.sittingOut;
                            GameService.sendSitOut(this.game.table.tableId, new Integer(seat.seatId), new Boolean(seat.sittingOut));
                        }
                        break;
                    }
                    case 1700:
                    case 1800:
                        // Button 1800 stores userColor 0 and 1700 stores 1. game.color is then
                        // derived back through isUserWhite.
                        this.game.gameState.userColor = (byte) (
                                item.getId() == 1800 ? 0 : 1);
                        this.game.color = this.game.gameState.isUserWhite() ? 0 : 1;
                        this.game.sitDown();
                        break;
                    case 1900:
                        // With one free place the color is picked automatically, and -1 means none
                        // could be chosen. With two, the user picks: option "1." maps to id 1800
                        // and key 49, option "3." to id 1700 and key 51. Other counts do nothing.
                        switch (this.game.countFreePlaces()) {
                            case 1:
                                this.game.color = this.game.pickColor();
                                this.game.gameState.userColor = (byte) this.game.color;
                                if (this.game.color != -1) {
                                    this.game.sitDown();
                                    break;
                                }
                                Logger.error(">>> BTN_SITDOWN handle: selectedPlaceIdx == -1!");
                                break;
                            case 2:
                                this.setOptions(new Object[]{BaseCanvas.option("1.", "_playw"), BaseCanvas.option("3.", "_playb")}, new int[]{1800, 1700}, new int[]{49, 51}, true);
                                break;
                        }
                        break;
                    case 2200:
                        this.game.completeUserMove();
                        break;
                    case 2300:
                        this.game.undoLastMove();
                        break;
                    case 2400:
                        // Runs a full press and release at the cursor cell, the same as pressing
                        // and releasing fire.
                        this.pressSquare();
                        this.onSquareTapped(this.flipX(this.cursor.x), this.flipY(this.cursor.y));
                        break;
                }
                break;
            }
            case 2:
                // The item is cast to BaseScreen for these ids. Both switches always run on the
                // same id.
                switch (((BaseScreen) item).getId()) {
                    case 10002:
                        switchScreen(0);
                        break;
                    case 1500:
                        game.sendMove(3);
                        break;
                    case 1400:
                        game.sendMove(4);
                        break;
                    case 1300:
                        game.sendMove(5);
                        break;
                    case 2000:
                        game.sendMove(2);
                        break;
                }
                switch (item.getId()) {
                    case 1000:
                        game.dismissResults(true);
                        break;
                    case 3: {
                        LobbyScreen props = null;
                        // Shows screen 800 and, if it is registered, clears and reloads it as a
                        // LobbyScreen.
                        Client.showScreenById(800, false, 16, true);
                        if ((props = (LobbyScreen) Client.getScreen(800)) != null) {
                            props.clear();
                            props.load();
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Repaints the cursor cell in every phase. In phases 2 and 7 it also records the pressed board
     * cell for the matching release.
     */
    private void pressSquare() {
        repaintCell(cursor.x, cursor.y, true);
        int phase = game.gameState.getPhase();
        switch (phase) {
            case 2:
            case 7: {
                pressedX = flipX(cursor.x);
                pressedY = flipY(cursor.y);
                Board board = game.gameState.board;
                // board.path must hold at least one cell here, or elementAt(0) throws.
                Position first = (Position) board.path.elementAt(0);
                int piece = CheckersBoard.getPiece(board.getCells(), pressedX, pressedY);
                int pressedColor = CheckersBoard.colorOf((byte) piece);
                // Pressing a cell that holds a piece of the moving piece's color passes the path's
                // first cell to tryPutChecker, then repaints that cell and the cursor.
                if (pressedColor == CheckersBoard.colorOf(board.getMovingPiece())) {
                    game.tryPutChecker(first.x, first.y);
                    repaintCell(first.x, first.y, false);
                    repaintCell(cursor.x, cursor.y, true);
                    game.refreshMenu();
                    break;
                }
                Logger.debug(new StringBuffer().append("pressedX = ").append(pressedX).toString());
                Logger.debug(new StringBuffer().append("pressedY = ").append(pressedY).toString());
                break;
            }
        }
    }

    /**
     * Drawing order is board image, cell marks, pieces, rank and file labels, names and badges,
     * clocks, status line, then the cursor on top. Every region is skipped when it lies outside
     * the clip.
     */
    public final void drawGameState(Graphics g) {
        if (game.gameState == null) {
            Logger.error("GameStatie is NULL in drawGameState()!");
            return;
        }
        boardSprite.draw(g, 0, 0);
        for (byte row = 0; row < 8; row++) {
            for (byte col = 0; col < 8; col++) {
                // Set for the board cell under the cursor whether or not that cell is inside the
                // clip.
                if (flipX(col) == cursor.x && flipY(row) == cursor.y) cursor.needsRedraw = true;
                int cellX = columnToX(col, false);
                int cellY = rowToY(row, false);
                if (MathUtil.intersectsClip(g, new Rect(cellX, cellY, 17, 17))) {
                    Board board = game.gameState.board;
                    // Cell marks are drawn under the piece: mark 1 uses state 0 frame 2, and mark
                    // 2 uses state 1 frame 5.
                    switch (Board.getCellMark(board.getCells(), col, row)) {
                        case 1:
                            pieceSprite.setState(0);
                            pieceSprite.setFrame(2);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        case 2:
                            pieceSprite.setState(1);
                            pieceSprite.setFrame(5);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        default:
                            break;
                    }
                    pieceSprite.setState(1);
                    // Pieces 0..3 use frames 0..3, and 5 and 6 share frame 4. Any other value,
                    // including 4, leaves the cell empty.
                    switch (CheckersBoard.getPiece(board.getCells(), col, row)) {
                        case 0:
                            pieceSprite.setFrame(0);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        case 1:
                            pieceSprite.setFrame(1);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        case 2:
                            pieceSprite.setFrame(2);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        case 3:
                            pieceSprite.setFrame(3);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        case 5:
                        case 6:
                            pieceSprite.setFrame(4);
                            pieceSprite.draw(g, cellX, cellY);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Rank numbers sit 3 px into each row on both sides. On the white side the top row reads
        // 8; otherwise it reads 1.
        int rankWidth = labelFont.getMaxCharWidth();
        if (MathUtil.intersectsClip(g, new Rect(10, 37, rankWidth, 136))) {
            for (byte y = 7; y >= 0; y--) {
                labelFont.drawString(g, 10, y * 17 + 37 + 3, 0, new StringBuffer().append("").append(!game.gameState.isUserWhite() ? y + 1 : 8 - y).toString());
            }
        }
        if (MathUtil.intersectsClip(g, new Rect(158, 37, rankWidth, 136))) {
            for (byte y = 7; y >= 0; y--) {
                labelFont.drawString(g, 158, y * 17 + 37 + 3, 0, new StringBuffer().append("").append(!game.gameState.isUserWhite() ? y + 1 : 8 - y).toString());
            }
        }
        drawLabels(g);
        int seatId = game.place;
        // When the user has no place (0 or less), the seat of the player with the user's color is
        // used instead.
        if (seatId <= 0) seatId = game.gameState.getPlayerByColor(game.gameState.userColor).getId();
        Seat bottomSeat = game.findSeat(seatId);
        String playerName = "";
        if (bottomSeat.nickname != null && bottomSeat.nickname.length() > 0) {
            playerName = bottomSeat.nickname;
            if (bottomSeat.player != null) playerName = new StringBuffer().append(playerName).append(" : ").append(game.gameState.board.colorName(bottomSeat.player.getColor())).toString();
        }
        int nameWidth = font.getStringWidth(playerName);
        int textHeight = font.getHeight();
        // The name is placed by TimeFormat.center(100, width) within the 100 px strip that starts
        // at x 2.
        int nameX = 2 + TimeFormat.center(100, nameWidth);
        if (MathUtil.intersectsClip(g, new Rect(2, 185, 100, textHeight))) {
            // White (0xFFFFFF) by default; yellow (0xFFFF00) marks the side whose color is
            // current.
            int nameColor = 16777215;
            if (bottomSeat.player != null && bottomSeat.player.getColor() == game.gameState.getCurrentColor())
                nameColor = 16776960;
            g.setColor(nameColor);
            font.drawString(g, nameX, 185, 0, playerName, nameColor);
        }
        drawBadge(g, bottomSeat, nameX + nameWidth + 3, 185);
        // Seat ids 1 and 2 map to each other through 3 - seatId.
        Seat topSeat = game.findSeat(3 - seatId);
        String opponentName = "";
        if (topSeat.nickname != null && topSeat.nickname.length() > 0) {
            opponentName = topSeat.nickname;
            if (topSeat.player != null)
                opponentName = new StringBuffer().append(opponentName).append(" : ").append(game.gameState.board.colorName(topSeat.player.getColor())).toString();
        }
        int opponentX = 2 + TimeFormat.center(100, font.getStringWidth(opponentName));
        if (MathUtil.intersectsClip(g, new Rect(2, 12, 100, textHeight))) {
            int opponentNameColor = 16777215;
            if (topSeat.player != null && topSeat.player.getColor() == game.gameState.getCurrentColor())
                opponentNameColor = 16776960;
            g.setColor(opponentNameColor);
            font.drawString(g, opponentX, 12, 0, opponentName, opponentNameColor);
            int dotY = 12 + TimeFormat.center(5, font.getHeight());
            int dotX = opponentX - 10;
            int presence;
            // A 5x5 presence dot left of the opponent's name: status 2 is yellow and 3 is red.
            // Status 1 and values of 0 or less draw no dot. Any other status keeps the name color.
            if ((presence = topSeat.getStatus()) != 1 && presence > 0) {
                switch (presence) {
                    case 2:
                        g.setColor(16776960);
                        break;
                    case 3:
                        g.setColor(16711680);
                        break;
                    default:
                        break;
                }
                g.fillRect(dotX, dotY, 5, 5);
            }
        }
        drawBadge(g, topSeat, opponentX + font.getStringWidth(opponentName) + 3, 12);
        int clockHeight = font.getHeight();
        if (MathUtil.intersectsClip(g, new Rect(110, 185, 64, clockHeight))) {
            int ownSeatId = game.place;
            if (ownSeatId <= 0) ownSeatId = game.gameState.getPlayerByColor(game.gameState.userColor).getId();
            Seat own = game.findSeat(ownSeatId);
            long timeRemaining;
            // Shows total game time or per-move time, depending on usesGameTime. A clock at 0 is
            // not drawn.
            if ((timeRemaining = game.usesGameTime() ? own.timeLeft : own.moveLeft) > 0L) {
                String clock = MathUtil.formatTime(timeRemaining, new StringBuffer());
                g.setColor(16777215);
                int clockX = 110 + TimeFormat.center(64, font.getStringWidth(clock));
                font.drawString(g, clockX, 185, 0, clock);
            }
        }
        if (MathUtil.intersectsClip(g, new Rect(110, 12, 64, clockHeight))) {
            int ownSeatId = game.place;
            if (ownSeatId <= 0) ownSeatId = game.gameState.getPlayerByColor(game.gameState.userColor).getId();
            Seat opponent = game.findSeat(3 - ownSeatId);
            long timeRemaining;
            if ((timeRemaining = game.usesGameTime() ? opponent.timeLeft : opponent.moveLeft) > 0L) {
                String clock = MathUtil.formatTime(timeRemaining, new StringBuffer());
                g.setColor(16777215);
                int clockX = 110 + TimeFormat.center(64, font.getStringWidth(clock));
                font.drawString(g, clockX, 12, 0, clock);
            }
        }
        // The top status line may hold a rating prefix, the match score once both seats have
        // nicknames, and "to N" for matches. Without a match length it shows the localized table
        // number out of the table count instead.
        if (MathUtil.intersectsClip(g, new Rect(0, 0, 176, font.getHeight()))) {
            String prefix = "";
            String status;
            TableInfo info = game.table;
            Integer rating = TableProps.getRating(info.props);
            if (game.ratingTitle.length() > 0 && rating != null)
                prefix = new StringBuffer().append(game.ratingTitle).append(": ").append(TableProps.getRating(info.props)).append(" ").toString();
            Integer matchTo = TableProps.getMatchTo(info.props);
            if (matchTo != null && matchTo.intValue() > 0) {
                int matchLength = matchTo.intValue();
                if (game.matchScore != null) {
                    Seat leftSeat = game.findSeat(game.matchScore.firstSeatId.intValue());
                    Seat rightSeat = game.findSeat(game.matchScore.secondSeatId.intValue());
                    if (leftSeat.nickname.length() > 0 && rightSeat.nickname.length() > 0) {
                        String leftScore = GameLogic.lastValue(game.matchScore.firstScores);
                        String rightScore = GameLogic.lastValue(game.matchScore.secondScores);
                        prefix = new StringBuffer().append(prefix).append(leftSeat.nickname).append("-").append(rightSeat.nickname).append(": ").append(leftScore).append("-").append(rightScore).toString();
                    }
                }
                status = new StringBuffer().append(prefix).append(" (").append(MessageFormatter.get("_to")).append(" ").append(matchLength).append(")").toString();
            } else
                status = new StringBuffer().append(prefix).append(MessageFormatter.get(new StringBuffer().append("_table ").append(game.table.tableNumber).append("/").append(game.table.tableCount).toString())).toString();
            g.setColor(0);
            font.drawString(g, TimeFormat.center(176, font.getStringWidth(status)), 0, 0, status);
        }
        // The cursor is painted last, so it stays above pieces and labels.
        cursor.paint(g);
    }

    private void drawLabels(Graphics g) {
        int letterHeight = labelFont.getHeight();
        // File letters run A to H from the left on the white side and H to A otherwise. Each
        // letter is 5 px into its 17 px column.
        if (MathUtil.intersectsClip(g, new Rect(20, 25, 136, letterHeight))) {
            int i = 0;
            if (game.gameState.isUserWhite()) {
                for (char ch = 'A'; ch <= 'H'; ch = (char) (ch + 1)) {
                    labelFont.drawString(g, i * 17 + 20 + 5, 25, 0, new StringBuffer().append("").append(ch).toString());
                    i++;
                }
            } else {
                for (char ch = 'H'; ch >= 'A'; ch = (char) (ch - 1)) {
                    labelFont.drawString(g, i * 17 + 20 + 5, 25, 0, new StringBuffer().append("").append(ch).toString());
                    i++;
                }
            }
        }
        // Bottom letters sit at y 174, the first pixel row below the board's last row at 172.
        if (MathUtil.intersectsClip(g, new Rect(20, 174, 136, letterHeight))) {
            int i = 0;
            if (game.gameState.isUserWhite()) {
                for (char ch = 'A'; ch <= 'H'; ch = (char) (ch + 1)) {
                    labelFont.drawString(g, i * 17 + 20 + 5, 174, 0, new StringBuffer().append("").append(ch).toString());
                    i++;
                }
            } else {
                for (char ch = 'H'; ch >= 'A'; ch = (char) (ch - 1)) {
                    labelFont.drawString(g, i * 17 + 20 + 5, 174, 0, new StringBuffer().append("").append(ch).toString());
                    i++;
                }
            }
        }
    }

    /**
     * Draws nothing when the seat has no badge. The badge goes after the name, in its row (y 12 at the
     * top, y 185 at the bottom, which also gets sprite state 1).
     */
    private static void drawBadge(Graphics g, Seat seat, int x, int y) {
        String badge = seat.badge;
        if (badge == null) return;
        int state = 0;
        int badgeY = y + 1;
        if (y == 185) {
            state = 1;
        }
        if (!MathUtil.intersectsClip(g, new Rect(x, badgeY, badgeSprite.getWidth(), badgeSprite.getHeight())))
            return;
        badgeSprite.setState(state);
        badgeSprite.draw(g, x, badgeY);
        int nudge = 0;
        if (y == 12) nudge = 1;
        // The badge text is centered inside the sprite, and shifted 1 px lower in the top row.
        smallFont.drawString(g, x + TimeFormat.center(badgeSprite.getWidth(), smallFont.getStringWidth(badge)), badgeY + nudge + TimeFormat.center(badgeSprite.getHeight(), smallFont.getHeight()), 0, badge);
    }

    /**
     * Repaints the same two name strips that drawGameState clips against.
     */
    final void repaintPlayerNames() {
        int fontHeight = font.getHeight();
        repaintRect(2, 12, 100, fontHeight);
        repaintRect(2, 185, 100, fontHeight);
    }

    /**
     * Receives board cells, so the cell is repainted with mirroring.
     */
    public final void cellChanged(int x, int y) {
        Logger.debug(new StringBuffer().append("onCellChanged(").append(x).append(", ").append(y).append(")").toString());
        repaintCell(x, y, false);
    }

}
