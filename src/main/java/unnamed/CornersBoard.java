/*
 * Implements the corners game on the shared Board. Each side starts with 12 pieces in its own
 * corner block, black (1) in columns 5 to 7 and rows 0 to 3, white (0) in columns 0 to 2 and rows
 * 4 to 7. A side's score is the number of its pieces in the other side's starting block. canMoveTo
 * allows a single orthogonal step or a jump over an adjacent busy cell. canContinue decides
 * whether a jump chain goes on and sets mustContinue, which makes canMoveTo refuse plain steps.
 * The capture and promotion hooks do nothing.
 */
package unnamed;

public final class CornersBoard extends Board {
	/**
	 * For example, whiteCorners is the number of white pieces in black's starting block;
	 * updateScore recomputes only the mover's count.
	 */
	private int whiteCorners;
	private int blackCorners;

	/**
	 * True while a jump chain must go on; canContinue sets it, and cancelMove and undoStep reset
	 * it.
	 */
	private boolean mustContinue = false;

	public CornersBoard(byte[] initialCells, int whiteCorners, int blackCorners, Game2 game, GameState state) {
		super(game, state);

		this.whiteCorners = whiteCorners;
		this.blackCorners = blackCorners;

		if (initialCells != null) {
			this.fromBytes(initialCells);
		} else {
			for (byte y, x = 5; x < 8; x++) {
				for (y = 0; y < 4; y++) {
					setPiece(cells, x, y, 1);
				}
			}

			for (byte y, x = 0; x < 3; x++) {
				for (y = 4; y < 8; y++) {
					setPiece(cells, x, y, 0);
				}
			}
		}

		state.logger.debug("created corners board: " + boardToString());
	}

	public int scoreOf(byte color) {
		return (color == 0) ? this.whiteCorners : this.blackCorners;
	}

	public boolean canMoveTo(byte[][] c, int x, int y) {
		if (x >= 8 || x < 0 || y < 0 || y >= 8)
			return false;

		if (getPiece(c, x, y) != 4) return false;

		// moving back to the start cell
		Position pos = (Position) path.elementAt(0);
		if (x == pos.x && y == pos.y) return true;

		pos = (Position) path.lastElement();
		// Touching the last path cell is allowed, and canContinue then removes it, stepping the path
		// back.
		if (x == pos.x && y == pos.y) return true;

		// a single orthogonal step, unless a jump chain is in progress
		if (!mustContinue) {
			// A step stays within one cell each way and is not diagonal. From (3,3), (3,4) has
			// differences 0 and 1 and is allowed, while (4,4) has equal differences and is
			// refused.
			boolean isStep = !(x > pos.x + 1 || x < pos.x - 1 || y > pos.y + 1 || y < pos.y - 1)
					&& Math.abs(pos.x - x) != Math.abs(pos.y - y);
			if (isStep) return true;
		}

		// jump over an adjacent busy cell
		if (x == pos.x + 2 && y == pos.y && (getPiece(c, x - 1, y) != 4)) {
			return true;
		} else if (x == pos.x - 2 && y == pos.y && (getPiece(c, x + 1, y) != 4)) {
			return true;
		} else if (x == pos.x && y == pos.y + 2 && (getPiece(c, x, y - 1) != 4)) {
			return true;
		} else if (x == pos.x && y == pos.y - 2 && (getPiece(c, x, y + 1) != 4)) {
			return true;
		}

		return false;
	}

	public void clearMove() {
		// clean old history, paths, counters
		replayPath.removeAllElements();
		path.removeAllElements();
	}

	public boolean canContinue(byte[][] c, int x, int y) {
		mustContinue = false;
		// stepping back onto the last cell just removes it from the path
		Position pos = (Position) path.lastElement();
		if (pos.x == x && pos.y == y) {
			path.removeElementAt(path.size() - 1);
			return false;
		}

		// direction the jump came from; the chain may not jump straight back
		int direction = -1;
		// The code names the jump that would go straight back. For example, a jump from (3,5) to
		// (3,3) gives 2, so jumping back toward (3,5) is not counted.
		if (pos.y == y + 2) {
			direction = 2;
		} else if (pos.y == y - 2) {
			direction = 0;
		} else if (pos.x == x + 2) {
			direction = 1;
		} else if (pos.x == x - 2) {
			direction = 3;
		}

		// A plain step never continues the move.
		if (direction == -1) return false;

		// The chain continues if another direction has a busy neighbour and an empty cell beyond
		// it.
		if (getPiece(c, x, y - 2) == 4 && (getPiece(c, x, y - 1) != 4
				&& direction != 0)) {
			mustContinue = true;
			return true;
		}
		if (getPiece(c, x + 2, y) == 4 && (getPiece(c, x + 1, y) != 4
				&& direction != 1)) {
			mustContinue = true;
			return true;
		}
		if (getPiece(c, x, y + 2) == 4 && (getPiece(c, x, y + 1) != 4
				&& direction != 2)) {
			mustContinue = true;
			return true;
		}
		if (getPiece(c, x - 2, y) == 4 && (getPiece(c, x - 1, y) != 4
				&& direction != 3)) {
			mustContinue = true;
			return true;
		}

		return false;
	}

	public void clearCell(byte[][] c, int x, int y) {
	}

	public void cancelMove() {
		super.cancelMove();

		mustContinue = false;
	}

	// populate corners number counters
	public void updateScore() {
		// Only the side to move is recounted; white counts its pieces in columns 5 to 7 and rows 0
		// to 3.
		if (state.whiteToMove) {
			whiteCorners = 0;
			for (byte y, x = 5; x < 8; x++) {
				for (y = 0; y < 4; y++) {
					if (getPiece(cells, x, y) == 0) {
						whiteCorners++;
					}
				}
			}
		} else {
			blackCorners = 0;
			for (byte y, x = 0; x < 3; x++) {
				for (y = 4; y < 8; y++) {
					if (getPiece(cells, x, y) == 1) {
						blackCorners++;
					}
				}
			}
		}
	}

	public void findCapture(Position cell) {
	}

	public void onMoved(byte[][] c, int x, int y) {
	}

	public void undoStep() {
		// A path longer than two cells means a jump chain is still in progress.
		mustContinue = (path.size() > 2) ? true : false;
	}

	public void checkPromotion(byte[][] c, int x, int y) {
	}

	public void countMove() {
		super.countMove();
	}

}
