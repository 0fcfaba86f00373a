package unnamed;

/**
 * Corners board. Pieces are 0 and 1, and 4 is an empty cell. Each side starts in a 3 by 4 block
 * and scores by occupying the other side's block.
 */
public final class CornersBoard extends Board {
	private int firstPlayerCorners;
	private int secondPlayerCorners;

	private boolean mustContinue = false;

	public CornersBoard(byte[] initialCells, int firstPlayerCorners, int secondPlayerCorners, Game2 game, GameState state) {
		super(game, state);

		this.firstPlayerCorners = firstPlayerCorners;
		this.secondPlayerCorners = secondPlayerCorners;

		if (initialCells != null) {
			this.fromBytes(initialCells);
		} else {
			// Player 1's 12 pieces fill columns 5 to 7 and rows 0 to 3. Player 0's 12 pieces fill
			// columns 0 to 2 and rows 4 to 7.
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

	public int scorePiece(byte p) {
		return (p == 0) ? this.firstPlayerCorners : this.secondPlayerCorners;
	}

	public boolean canMoveTo(byte[][] c, int bat, int cat) {
		if (bat >= 8 || bat < 0 || cat < 0 || cat >= 8)
			return false;

		if (getPiece(c, bat, cat) != 4) return false;

		// moving back to the start cell
		Position pos = (Position) path.elementAt(0);
		if (bat == pos.x && cat == pos.y) return true;

		pos = (Position) path.lastElement();
		// Touching the last path cell is allowed, and isCapture then removes it, stepping the path
		// back.
		if (bat == pos.x && cat == pos.y) return true;

		// a single orthogonal step, unless a jump chain is in progress
		if (!mustContinue) {
			// This means within one cell and not diagonal, so only the four orthogonal neighbours
			// qualify.
			boolean gotOne = !(bat > pos.x + 1 || bat < pos.x - 1 || cat > pos.y + 1 || cat < pos.y - 1)
					&& Math.abs(pos.x - bat) != Math.abs(pos.y - cat);
			if (gotOne) return true;
		}

		// jump over an adjacent busy cell
		if (bat == pos.x + 2 && cat == pos.y && (getPiece(c, bat - 1, cat) != 4)) {
			return true;
		} else if (bat == pos.x - 2 && cat == pos.y && (getPiece(c, bat + 1, cat) != 4)) {
			return true;
		} else if (bat == pos.x && cat == pos.y + 2 && (getPiece(c, bat, cat - 1) != 4)) {
			return true;
		} else if (bat == pos.x && cat == pos.y - 2 && (getPiece(c, bat, cat + 1) != 4)) {
			return true;
		}

		return false;
	}

	public void finishGame() {
		// clean old history, paths, counters
		jumpOptions.removeAllElements();
		path.removeAllElements();
	}

	public boolean isCapture(byte[][] c, int bat, int cat) {
		// Returns true, and sets mustContinue, when a further jump is possible from the new cell.
		// While mustContinue is set, single steps are refused.
		mustContinue = false;
		// stepping back onto the last cell just removes it from the path
		Position pos = (Position) path.lastElement();
		if (pos.x == bat && pos.y == cat) {
			path.removeElementAt(path.size() - 1);
			return false;
		}

		// direction the jump came from; the chain may not jump straight back
		int direction = -1;
		// The direction code records where the jump came from, so the jump straight back is not
		// counted as a continuation.
		if (pos.y == cat + 2) {
			direction = 2;
		} else if (pos.y == cat - 2) {
			direction = 0;
		} else if (pos.x == bat + 2) {
			direction = 1;
		} else if (pos.x == bat - 2) {
			direction = 3;
		}

		if (direction == -1) return false;

		if (getPiece(c, bat, cat - 2) == 4 && (getPiece(c, bat, cat - 1) != 4
				&& direction != 0)) {
			mustContinue = true;
			return true;
		}
		if (getPiece(c, bat + 2, cat) == 4 && (getPiece(c, bat + 1, cat) != 4
				&& direction != 1)) {
			mustContinue = true;
			return true;
		}
		if (getPiece(c, bat, cat + 2) == 4 && (getPiece(c, bat, cat + 1) != 4
				&& direction != 2)) {
			mustContinue = true;
			return true;
		}
		if (getPiece(c, bat - 2, cat) == 4 && (getPiece(c, bat - 1, cat) != 4
				&& direction != 3)) {
			mustContinue = true;
			return true;
		}

		return false;
	}

	public void clearCell(byte[][] c, int bat, int cat) {
	}

	public void commitPath() {
		super.commitPath();

		mustContinue = false;
	}

	// populate corners number counters
	public void resetMove() {
		// Only the side that is moving is recounted. This counts its pieces standing inside the
		// opponent's starting block.
		if (state.whiteToMove) {
			firstPlayerCorners = 0;
			for (byte y, x = 5; x < 8; x++) {
				for (y = 0; y < 4; y++) {
					if (getPiece(cells, x, y) == 0) {
						firstPlayerCorners++;
					}
				}
			}
		} else {
			secondPlayerCorners = 0;
			for (byte y, x = 0; x < 3; x++) {
				for (y = 4; y < 8; y++) {
					if (getPiece(cells, x, y) == 1) {
						secondPlayerCorners++;
					}
				}
			}
		}
	}

	public void addStep(Position step) {
	}

	public void onMoved(byte[][] c, int x, int y) {
	}

	public void prepareMove() {
		// More than two path entries means a jump chain is under way, so only jumps may follow.
		mustContinue = (path.size() > 2) ? true : false;
	}

	public void checkPromotion(byte[][] c, int bazza, int bizza) {
	}

	public void countMove() {
		super.countMove();
	}

}
