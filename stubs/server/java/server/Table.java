package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.Board;
import unnamed.Game2;
import unnamed.GameState;
import unnamed.Logger;

/**
 * Stand-in for the game server (not the real server): one table of service 2. Its settings, the
 * two seats (seat 1 plays white, seat 2 black), who has it open, and the game being played,
 * kept with the client's own rules classes: each move is played on them as the client plays it,
 * and they tell when the side to move can't move or, in corners, who has filled the other's
 * corner.
 */
final class Table {
    final int id;
    /** The currency category: ordinary, chips, jagmoney or command. */
    final String category;
    /** 1 checkers, 2 corners. */
    final int kind;
    /** Games to win a match, 0 for a single game. */
    final int matchTo;
    final int minutes;
    final int bet;
    final Account[] seats = new Account[2];
    final boolean[] ready = new boolean[2];
    final boolean[] sittingOut = new boolean[2];
    final int[] drawOffers = new int[2];
    final Set<ClientConnection> watchers = new LinkedHashSet<ClientConnection>();
    /** The tournament the table belongs to, 0 for none. */
    long tournamentId;
    /** The game being played, null between games. */
    GameState game;
    /** The id of the game, sent with each move. */
    long gameId;
    final long[] timeLeft = new long[2];
    long turnStarted;
    /** The seat index that offered a draw not yet answered, -1 for none. */
    int drawOffered = -1;
    /** The match score after each game, in half points, for seat 1 and seat 2. */
    final List<int[]> scores = new ArrayList<int[]>();

    Table(int id, String category, int kind, int matchTo, int minutes, int bet) {
        this.id = id;
        this.category = category;
        this.kind = kind;
        this.matchTo = matchTo;
        this.minutes = minutes;
        this.bet = bet;
    }

    int seatOf(Account a) {
        for (int i = 0; i < 2; i++) {
            if (seats[i] == a) {
                return i;
            }
        }
        return -1;
    }

    boolean full() {
        return seats[0] != null && seats[1] != null;
    }

    /** A new game from the starting position; white (seat 1) moves and its clock runs. */
    void start(long gameId) {
        this.gameId = gameId;
        game = (GameState) new Game2(Logger.getInstance()).create(new Object[] {
            new Byte((byte) 0), Boolean.TRUE, new Integer(kind)
        });
        timeLeft[0] = timeLeft[1] = minutes * 60000L;
        turnStarted = System.currentTimeMillis();
        drawOffered = -1;
        drawOffers[0] = drawOffers[1] = 0;
        ready[0] = ready[1] = false;
    }

    /** The seat index to move. */
    int mover() {
        return game.whiteToMove ? 0 : 1;
    }

    /** The time left on the clock of the seat now. */
    long clock(int seat) {
        return game != null && seat == mover() ? timeLeft[seat] - (System.currentTimeMillis() - turnStarted) : timeLeft[seat];
    }

    /**
     * Plays the path (start cell, then each cell moved to, as x, y pairs) for the side to move, as
     * the client plays the user's move; false, with the board unchanged as far as it got, when the
     * rules refuse a step. The clocks switch.
     */
    boolean play(int[][] path) {
        Board board = game.board;
        if (path.length < 2 || board.isBlocked(board.getCells(), path[0][0], path[0][1])) {
            return false;
        }
        game.setFlowState(3);
        board.startMove(path[0][0], path[0][1]);
        for (int i = 1; i < path.length; i++) {
            if (board.tryMoveTo(path[i][0], path[i][1]) != 1) {
                return false;
            }
            if (i < path.length - 1) {
                board.canContinue(board.getCells(), path[i][0], path[i][1]);
                board.startMove(path[i][0], path[i][1]);
            }
        }
        int seat = mover();
        timeLeft[seat] = clock(seat);
        board.clearCapturedCells(board.getCells());
        for (int i = 0; i < path.length; i++) {
            Board.setCellMark(board.getCells(), path[i][0], path[i][1], 0);
        }
        if (!game.whiteToMove) {
            board.countMove();
        }
        board.updateScore();
        Game2.endTurn(game);
        board.findCapture(null);
        board.clearMove();
        turnStarted = System.currentTimeMillis();
        return true;
    }

    /** Whether the side to move has a piece that can go somewhere. */
    boolean canMove() {
        Board board = game.board;
        byte[][] cells = board.getCells();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if (board.isBlocked(cells, x, y)) {
                    continue;
                }
                board.startMove(x, y);
                boolean moves = false;
                for (int ty = 0; ty < 8 && !moves; ty++) {
                    for (int tx = 0; tx < 8 && !moves; tx++) {
                        moves = (tx != x || ty != y) && board.canMoveTo(cells, tx, ty);
                    }
                }
                board.tryMoveTo(x, y); // back to the start: the move is cancelled
                if (moves) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The seat index that won the game just moved in, 2 for a draw, -1 while it goes on: in
     * checkers the side that can't move loses; in corners, once both have moved as often, the
     * side with all 12 pieces in the other's corner wins (both: a draw).
     */
    int winner() {
        if (kind == 2 && game.whiteToMove) {
            boolean white = game.board.scoreOf((byte) 0) == 12;
            boolean black = game.board.scoreOf((byte) 1) == 12;
            if (white || black) {
                return white && black ? 2 : white ? 0 : 1;
            }
        }
        return canMove() ? -1 : 1 - mover();
    }
}
