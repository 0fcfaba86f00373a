/*
 * Implements checkers rules on the shared Board. It sets up an 8x8 grid or loads saved cells,
 * tracks through the shared mustCapture flag whether the side to move has a capture, and checks
 * each step of a move path. canMoveTo tests a candidate cell against the path's first and last
 * cells. onMoved then marks a jumped piece as captured and records it in captureCells, and
 * clearCell empties a cell and credits the mover's capture count. cancelMove, undoStep and
 * restoreCell reverse those marks and a promotion, and clearMove resets the per-move state.
 */
package unnamed;

import java.util.Vector;

/**
 * Piece codes as read here: 0 and 1 are white and black men, 2 and 3 their kings, 4 an empty cell,
 * and 5 and 6 a captured man or king still on the board.
 */
public final class CheckersBoard extends Board {
	/**
	 * Pieces taken by each side; clearCell adds to the mover's count and scoreOf reads them.
	 */
	private int blackCaptures;
	private int whiteCaptures;

	/**
	 * Set by checkPromotion and cleared only by clearMove; cancelMove and undoStep read it to turn
	 * a new king back into a man.
	 */
	private boolean kingPromotedThisTurn = false;

	/**
	 * clearCell and checkPromotion set these to -1, so the increment in countMove makes them 0 for
	 * the move that captured or promoted.
	 */
	private byte noKillMovesCounter;
	private byte noKingTransformCounter;
	private byte onlyKingMoveCounter;

	public CheckersBoard(byte[] initialCells, int blackCaptures, int whiteCaptures, Game2 game, GameState state) {
		super(game, state);

		this.blackCaptures = blackCaptures;
		this.whiteCaptures = whiteCaptures;
		// Fresh game: noKillMovesCounter starts at 0, the other two counters at -1, and no
		// checksums are added to history.
		this.initState(0, -1, -1, null);

		if (initialCells != null) {
			this.fromBytes(initialCells);
		} else {
			// init first player's pieces
			for (byte y, x = 0, begin = 1; x < 8; x++, begin = (byte) (++begin % 2)) {
				for (y = begin; y < 3; y += 2) {
					setPiece(cells, x, y, 1);
				}
			}
			// init second player's
			for (byte y, x = 7, begin = (byte) 1; x >= 0; x--, begin = (byte) (++begin % 2)) {
				for (y = (byte) (begin + 5); y < 8; y += 2) {
					setPiece(cells, x, y, 0);
				}
			}
		}

		// This computes mustCapture, meaning whether the side to move already has a capture available,
		// before the first move.
		findCapture(null);

		state.logger.debug("created checkers board: " + boardToString());
	}

	/**
	 * Restores saved counters, narrowed to byte, and appends each saved checksum to history in
	 * order; captureCells always starts as a new empty Vector.
	 */
	public void initState(int noKillMovesCounter, int noKingTransformCounter, int onlyKingMoveCounter, int[] checksums) {
		this.noKillMovesCounter = (byte) noKillMovesCounter;
		this.noKingTransformCounter = (byte) noKingTransformCounter;
		this.onlyKingMoveCounter = (byte) onlyKingMoveCounter;
		captureCells = new Vector();
		if (checksums != null) {
			for (int i = 0; i < checksums.length; i++) {
				history.addElement(new Integer(checksums[i]));
			}
		}
	}

	/**
	 * Color 0 reads white's count; any other value reads black's.
	 */
	public int scoreOf(byte color) {
		return (color == 0) ? this.whiteCaptures : this.blackCaptures;
	}

	/**
	 * mustCapture is true when a capture is available. A null cell scans every playable cell and stops
	 * at the first hit. A given cell checks only that cell, so a capture chain can go on.
	 */
	public void findCapture(Position cell) {
		byte[][] c = cells;
		byte opMan, opKing, ownMan, ownKing;
		// White moves its 0 and 2 pieces against 1 and 3; black the reverse.
		if (state.whiteToMove) {
			opMan = 1;
			opKing = 3;
			ownMan = 0;
			ownKing = 2;
		} else {
			opMan = 0;
			opKing = 2;
			ownMan = 1;
			ownKing = 3;
		}

		mustCapture = false;
		if (cell == null) {
			// Row 0 checks x = 1, 3, 5, 7, row 1 checks x = 0, 2, 4, 6, and so on, which are the
			// same playable cells the setup fills.
			for (byte x, y = 0, begin = 1; y < 8; y++, begin = (byte) (++begin % 2)) {
				for (x = begin; x < 8; x += 2) {
					mustCapture = canCapture(c, x, y, opMan, opKing, ownMan, ownKing);
					if (mustCapture) return;
				}
			}
		} else {
			mustCapture = canCapture(c, (byte) cell.x, (byte) cell.y, opMan, opKing, ownMan, ownKing);
		}
	}

	/**
	 * Tells whether the piece at (x, y) belongs to the mover and has a jump. A man tests all four
	 * diagonals, backward included, for an adjacent opponent piece with an empty cell just beyond.
	 * A king first slides along each diagonal over empty cells, then applies the same test to the
	 * first busy cell it reaches.
	 */
	private static boolean canCapture(byte[][] c, byte x, byte y, byte opMan, byte opKing, byte ownMan, byte ownKing) {
		if (getPiece(c, x, y) == ownMan) {
			if ((getPiece(c, x - 1, y - 1) == opMan || getPiece(c, x - 1, y - 1) == opKing)
					&& getPiece(c, x - 2, y - 2) == 4) return true;

			if ((getPiece(c, x + 1, y - 1) == opMan || getPiece(c, x + 1, y - 1) == opKing)
					&& getPiece(c, x + 2, y - 2) == 4) return true;

			if ((getPiece(c, x - 1, y + 1) == opMan || getPiece(c, x - 1, y + 1) == opKing)
					&& getPiece(c, x - 2, y + 2) == 4) return true;

			if ((getPiece(c, x + 1, y + 1) == opMan || getPiece(c, x + 1, y + 1) == opKing)
					&& getPiece(c, x + 2, y + 2) == 4) return true;
		}

		if (getPiece(c, x, y) == ownKing) {
			byte i, j;
			// Each empty-bodied loop only moves i and j past empty cells; the test after it looks
			// at the cell where the loop stopped and the cell beyond.
			for (i = 1, j = -1; x + i < 7 && y + j > 0
					&& getPiece(c, x + i, y + j) == 4; i++, j--)
				;
			if ((getPiece(c, x + i, y + j) == opMan || getPiece(c, x + i, y + j) == opKing)
					&& getPiece(c, x + i + 1, y + j - 1) == 4) return true;

			for (i = -1, j = -1; x + i > 0 && y + j > 0 && getPiece(c, x + i, y + j) == 4; i--, j--)
				;
			if ((getPiece(c, x + i, y + j) == opMan || getPiece(c, x + i, y + j) == opKing)
					&& getPiece(c, x + i - 1, y + j - 1) == 4) return true;

			for (i = -1, j = 1; x + i > 0 && y + j > 0 && getPiece(c, x + i, y + j) == 4; i--, j++)
				;
			if ((getPiece(c, x + i, y + j) == opMan || getPiece(c, x + i, y + j) == opKing)
					&& getPiece(c, x + i - 1, y + j + 1) == 4) return true;

			for (i = 1, j = 1; x + i > 0 && y + j > 0 && getPiece(c, x + i, y + j) == 4; i++, j++)
				;
			if ((getPiece(c, x + i, y + j) == opMan || getPiece(c, x + i, y + j) == opKing)
					&& getPiece(c, x + i + 1, y + j + 1) == 4) return true;
		}
		return false;
	}

	// Checks whether the current player may step to the given cell in
	// accordance to rules and history
	public boolean canMoveTo(byte[][] c, int x, int y) {
		// Coordinates off the board are rejected here, before any cell is read.
		if (x >= 8 || x < 0 || y < 0 || y >= 8) return false;
		if (x >= 8 || x < 0 || y < 0 || y >= 8)
			throw new IllegalArgumentException("Wrong cell's coords: " + x + ", " + y);

		// only cells with bit 1 set can hold a piece
		if ((c[y][x] & 1) == 0) return false;

		// cannot move to busy cell
		if (getPiece(c, x, y) != 4) return false;

		// moving back to the start cell
		Position startPos = (Position) path.elementAt(0);
		// A piece may go back to its first cell while the path has fewer than 4 cells, or at any
		// time when gameType is 2.
		if (x == startPos.x && y == startPos.y && (path.size() < 4 || state.gameType == 2)) return true;

		Position pos = (Position) path.lastElement();
		// While a capture is due, a king's target on a diagonal is refused if otherLandingCanKill
		// finds another landing on that line from which the chain goes on. Direction codes 4, 7,
		// 6, 5 stand for up-right, up-left, down-left and down-right, with up meaning smaller y.
		if (mustCapture) {
			if (movingPiece == 2 || movingPiece == 3) {
				// allowed only diagonal step
				if (Math.abs(pos.x - x) != Math.abs(pos.y - y)) return false;

				if (x > pos.x && y < pos.y) {
					if (otherLandingCanKill(c, 4, x, y)) return false;
				} else if (x < pos.x && y < pos.y) {
					if (otherLandingCanKill(c, 7, x, y)) return false;
				} else if (x < pos.x && y > pos.y) {
					if (otherLandingCanKill(c, 6, x, y)) return false;
				} else if (x > pos.x && y > pos.y) {
					if (otherLandingCanKill(c, 5, x, y)) return false;
				}
			}
			pos = (Position) path.lastElement();
			// Finally the target must be a legal jump from the path's last cell.
			return canKillTo(c, Position.of(pos.x, pos.y), x, y);
		} else {
			// A man moves one cell diagonally; white goes toward smaller y and black toward larger
			// y. For example, white at (3,5) may go to (4,4) or (2,4).
			if (movingPiece == 0 || movingPiece == 1) {
				if (state.whiteToMove) {
					if (x == pos.x + 1 && y == pos.y - 1) return true;
				} else {
					if (x == pos.x - 1 && y == pos.y + 1) return true;
				}

				if (state.whiteToMove) {
					if (x == pos.x - 1 && y == pos.y - 1) return true;
				} else {
					if (x == pos.x + 1 && y == pos.y + 1) return true;
				}
			} else if (movingPiece == 2 || movingPiece == 3) {
				// allowed only diagonal step
				if (Math.abs(pos.x - x) != Math.abs(pos.y - y)) return false;

				// every cell on the way must be free
				int i, j;
				// Only the loop whose direction matches the target runs any iteration. For
				// example, a king going from (2,5) to (5,2) checks (3,4), (4,3) and (5,2).
				for (i = pos.x + 1, j = pos.y - 1; i <= x && j >= y; i++, j--) {
					if (getPiece(c, i, j) != 4) return false;
				}
				for (i = pos.x - 1, j = pos.y - 1; i >= x && j >= y; i--, j--) {
					if (getPiece(c, i, j) != 4) return false;
				}
				for (i = pos.x - 1, j = pos.y + 1; i >= x && j <= y; i--, j++) {
					if (getPiece(c, i, j) != 4) return false;
				}
				for (i = pos.x + 1, j = pos.y + 1; i <= x && j <= y; i++, j++) {
					if (getPiece(c, i, j) != 4) return false;
				}
				return true;
			}

			return false;
		}
	}

	/**
	 * Walks back from the target over empty cells to the cell after the jumped piece, then forward
	 * over every empty landing cell, asking whether a capture across the other diagonal is
	 * possible there. The result is false if the target itself allows such a capture or the line
	 * ends in a capture straight ahead, and true if only some other landing allows one.
	 */
	private boolean otherLandingCanKill(byte[][] c, int direction, int targetX, int targetY) {
		boolean result = false;
		int x = targetX, y = targetY;
		switch (direction) {
		case 4:
			while (getPiece(c, x, y) == 4) {
				x--;
				y++;
			}
			// The first loop stops on the busy cell, so this steps back onto the last empty cell.
			x++;
			y--;
			while (x < 8 && y >= 0 && getPiece(c, x, y) == 4) {
				if (canKillAcrossNorthEast(c, x, y)) {
					if (x == targetX && y == targetY) return false;
					result = true;
				}
				x++;
				y--;
			}
			// A capture straight ahead goes on from every landing cell alike.
			if (isOpponentPiece(c, x, y) && getPiece(c, x + 1, y - 1) == 4) return false;
			break;
		case 5:
			while (getPiece(c, x, y) == 4) {
				x--;
				y--;
			}
			x++;
			y++;
			while (x < 8 && y < 8 && getPiece(c, x, y) == 4) {
				if (canKillAcrossNorthWest(c, x, y)) {
					if (x == targetX && y == targetY) return false;
					result = true;
				}
				x++;
				y++;
			}
			// A capture straight ahead goes on from every landing cell alike.
			if (isOpponentPiece(c, x, y) && getPiece(c, x + 1, y + 1) == 4) return false;
			break;
		case 6:
			while (getPiece(c, x, y) == 4) {
				x++;
				y--;
			}
			x--;
			y++;
			while (x >= 0 && y < 8 && getPiece(c, x, y) == 4) {
				if (canKillAcrossNorthEast(c, x, y)) {
					if (x == targetX && y == targetY) return false;
					result = true;
				}
				x--;
				y++;
			}
			// A capture straight ahead goes on from every landing cell alike.
			if (isOpponentPiece(c, x, y) && getPiece(c, x - 1, y + 1) == 4) return false;
			break;
		case 7:
			while (getPiece(c, x, y) == 4) {
				x++;
				y++;
			}
			x--;
			y--;
			while (x >= 0 && y >= 0 && getPiece(c, x, y) == 4) {
				if (canKillAcrossNorthWest(c, x, y)) {
					if (x == targetX && y == targetY) return false;
					result = true;
				}
				x--;
				y--;
			}
			// A capture straight ahead goes on from every landing cell alike.
			if (isOpponentPiece(c, x, y) && getPiece(c, x - 1, y - 1) == 4) return false;
			break;
		}
		return result;
	}

	/**
	 * Tries every landing at distance 2 or more, in both directions, along the diagonal where x
	 * and y change in opposite ways, using canKillTo from the start cell.
	 */
	private boolean canKillAcrossNorthWest(byte[][] c, int startX, int startY) {
		for (int x = startX + 2, y = startY - 2; x <= 7 && y >= 0; x++, y--)
			if (canKillTo(c, Position.of(startX, startY), x, y)) return true;

		for (int x = startX - 2, y = startY + 2; x >= 0 && y <= 7; x--, y++)
			if (canKillTo(c, Position.of(startX, startY), x, y)) return true;

		return false;
	}

	/**
	 * Same search as canKillAcrossNorthWest, along the diagonal where x and y change the same way.
	 */
	private boolean canKillAcrossNorthEast(byte[][] c, int startX, int startY) {
		for (int x = startX - 2, y = startY - 2; x >= 0 && y >= 0; x--, y--)
			if (canKillTo(c, Position.of(startX, startY), x, y)) return true;

		for (int x = startX + 2, y = startY + 2; x <= 7 && y <= 7; x++, y++)
			if (canKillTo(c, Position.of(startX, startY), x, y)) return true;

		return false;
	}

	/**
	 * For a man, the target must be exactly two diagonal cells away and the cell between must hold
	 * an opponent piece. For a king, i and j slide over empty cells to the first busy cell; that
	 * cell must hold an opponent piece, and every cell from behind it up to the target must be
	 * empty.
	 */
	private boolean canKillTo(byte[][] c, Position lastPos, int targetX, int targetY) {
		int capturedX = 0;
		int capturedY = 0;

		if (movingPiece == 0 || movingPiece == 1) {
			if (targetX == lastPos.x + 2 && targetY == lastPos.y - 2) {
				capturedX = targetX - 1;
				capturedY = targetY + 1;
			} else if (targetX == lastPos.x + 2 && targetY == lastPos.y + 2) {
				capturedX = targetX - 1;
				capturedY = targetY - 1;
			} else if (targetX == lastPos.x - 2 && targetY == lastPos.y + 2) {
				capturedX = targetX + 1;
				capturedY = targetY - 1;
			} else if (targetX == lastPos.x - 2 && targetY == lastPos.y - 2) {
				capturedX = targetX + 1;
				capturedY = targetY + 1;
			}

		} else if (movingPiece == 3 || movingPiece == 2) {
			// allowed only diagonal step
			if (Math.abs(lastPos.x - targetX) != Math.abs(lastPos.y - targetY)) return false;

			// i, j stop on the first busy cell; k, l then walk the cells behind it
			int i, j, k, l;

			// found stays false when no cell beyond the stop is checked. For example, a king at
			// (1,6) aiming at (4,3) stops on an opponent piece at (3,4), finds (4,3) empty and
			// succeeds, while a target reached without meeting any piece fails.
			boolean found = false;
			// up-right ward
			if (targetX > lastPos.x && targetY < lastPos.y) {
				i = lastPos.x + 1;
				j = lastPos.y - 1;
				while (getPiece(c, i, j) == 4 && (i != targetX && j != targetY)) {
					i++;
					j--;
				}

				k = i + 1;
				l = j - 1;
				while (k <= targetX && l >= targetY) {
					if (getPiece(c, k, l) == 4) {
						found = true;
						k++;
						l--;
					} else {
						found = false;
						break;
					}
				}

				if (isOpponentPiece(c, i, j) && found) return true;
				// up-left ward
			} else if (targetX < lastPos.x && targetY < lastPos.y) {
				i = lastPos.x - 1;
				j = lastPos.y - 1;
				while (getPiece(c, i, j) == 4 && (i != targetX && j != targetY)) {
					i--;
					j--;
				}
				k = i - 1;
				l = j - 1;
				while (k >= targetX && l >= targetY) {
					if (getPiece(c, k, l) == 4) {
						found = true;
						k--;
						l--;
					} else {
						found = false;
						break;
					}
				}

				if (isOpponentPiece(c, i, j) && found) return true;

				// down-left ward
			} else if (targetX < lastPos.x && targetY > lastPos.y) {
				i = lastPos.x - 1;
				j = lastPos.y + 1;
				while (getPiece(c, i, j) == 4 && (i != targetX && j != targetY)) {
					i--;
					j++;
				}
				k = i - 1;
				l = j + 1;
				while (k >= targetX && l <= targetY) {
					if (getPiece(c, k, l) == 4) {
						found = true;
						k--;
						l++;
					} else {
						found = false;
						break;
					}
				}

				if (isOpponentPiece(c, i, j) && found) return true;

				// down-right ward
			} else if (targetX > lastPos.x && targetY > lastPos.y) {
				i = lastPos.x + 1;
				j = lastPos.y + 1;
				while (getPiece(c, i, j) == 4 && (i != targetX && j != targetY)) {
					i++;
					j++;
				}
				k = i + 1;
				l = j + 1;
				while (k <= targetX && l <= targetY) {
					if (getPiece(c, k, l) == 4) {
						found = true;
						k++;
						l++;
					} else {
						found = false;
						break;
					}
				}

				if (isOpponentPiece(c, i, j) && found) return true;

			} else
				return false;

			return false;
		} else
			return false;

		// Only a man reaches this point, and the jumped cell must hold an opponent piece.
		return isOpponentPiece(c, capturedX, capturedY);
	}

	/** Besides the other side's pieces, a piece that cannot capture while a capture is due. */
	public boolean isBlocked(byte[][] c, int x, int y) {
		if (super.isBlocked(c, x, y)) {
			return true;
		}
		if (!mustCapture) {
			return false;
		}
		// findCapture overwrites the shared mustCapture, so the flag is computed for this cell
		// alone and then restored with a full-board scan.
		findCapture(Position.of(x, y));
		boolean blocked = !mustCapture;
		findCapture(null);
		return blocked;
	}

	public boolean canContinue(byte[][] c, int x, int y) {
		// After a capture this step, the chain continues only if the landed piece can jump again;
		// otherwise the current flag is returned as is.
		if (!captureCells.isEmpty()) {
			findCapture(Position.of(x, y));
		}
		return mustCapture;
	}

	/**
	 * Finds the unit direction from the path's last cell to the destination and walks toward it.
	 * The first busy cell it meets is marked as captured and recorded in captureCells.
	 */
	public void onMoved(byte[][] c, int destX, int destY) {
		Position pos = (Position) path.lastElement();

		int dx, dy, x, y;
		dx = dy = 0;
		if (destX > pos.x && destY < pos.y) {
			dx = 1;
			dy = -1;
		} else if (destX < pos.x && destY < pos.y) {
			dx = -1;
			dy = -1;
		} else if (destX < pos.x && destY > pos.y) {
			dx = -1;
			dy = 1;
		} else if (destX > pos.x && destY > pos.y) {
			dx = 1;
			dy = 1;
		}

		x = pos.x + dx;
		y = pos.y + dy;
		// On a one-cell step the first cell is already the destination, so nothing is marked.
		while (x != destX && y != destY) {
			if (getPiece(c, x, y) != 4) {
				captureCells.addElement(Position.of(x, y));
				// mark the captured cell: 6 for a king, 5 for a man
				if (getPiece(c, x, y) != 0 && getPiece(c, x, y) != 1) {
					setPiece(c, x, y, 6);
				} else {
					setPiece(c, x, y, 5);
				}
				state.fireCellChanged(x, y);
				// At most one piece is marked per step.
				break;
			}
			x += dx;
			y += dy;

		}
	}

	public void clearCell(byte[][] c, int x, int y) {
		setPiece(c, x, y, 4);
		state.fireCellChanged(x, y);
		if (state.whiteToMove) {
			whiteCaptures++;
		} else {
			blackCaptures++;
		}
		// Set to -1 so that the increment in countMove brings it to 0 for this move.
		noKillMovesCounter = -1;
	}

	public void cancelMove() {
		super.cancelMove();

		// Every marked piece from this move is put back.
		for (int i = 0; i < captureCells.size(); i++) {
			restoreCell((Position) captureCells.elementAt(i));
		}

		if (kingPromotedThisTurn) {
			// turn the promoted piece back into a man on the path's first cell
			Position pos = (Position) path.elementAt(0);
			int type = state.whiteToMove ? 0 : 1;
			setPiece(cells, pos.x, pos.y, type);
		}
	}

	public void undoStep() {
		if (captureCells.size() > 0) {
			restoreCell((Position) captureCells.lastElement());
			captureCells.removeElementAt(captureCells.size() - 1);
		}

		Position pos;
		// The promotion is undone only if the last cell is on row 0 or 7 and no earlier path cell
		// is; the man is written on the second-to-last path cell.
		if (kingPromotedThisTurn && ((pos = (Position) path.lastElement()).y == 0 || pos.y == 7)) {
			// if all other steps are not on first or last row - undo promotion
			boolean undo = true;
			for (int i = 0; i < path.size() - 1; i++) {
				pos = (Position) path.elementAt(i);
				if (pos.y == 0 || pos.y == 7) {
					undo = false;
					break;
				}
			}
			if (undo) {
				pos = (Position) path.elementAt(path.size() - 2);
				int type = state.whiteToMove ? 0 : 1;
				setPiece(cells, pos.x, pos.y, type);
			}
		}
		// A path of three or more cells, such as [start, a, b], means a capture chain is in
		// progress.
		mustCapture = (path.size() > 2) ? true : false;
	}

	// turns a marked captured cell back into its piece
	private void restoreCell(final Position pos) {
		if (state.whiteToMove) {
			if (getPiece(cells, pos.x, pos.y) == 5) {
				setPiece(cells, pos.x, pos.y, 1);
			} else {
				setPiece(cells, pos.x, pos.y, 3);
			}
		} else {
			if (getPiece(cells, pos.x, pos.y) == 5) {
				setPiece(cells, pos.x, pos.y, 0);
			} else {
				setPiece(cells, pos.x, pos.y, 2);
			}
		}
		state.fireCellChanged(pos.x, pos.y);
	}

	/**
	 * Counters and checksum history are kept; only the state of the current move is cleared.
	 */
	public void clearMove() {
		// clean old history, paths, counters
		replayPath.removeAllElements();
		path.removeAllElements();
		captureCells.removeAllElements();
		kingPromotedThisTurn = false;
	}

	/**
	 * A white man reaching row 0 becomes 2, and a black man reaching row 7 becomes 3.
	 */
	public void checkPromotion(byte[][] c, int x, int y) {
		if (state.whiteToMove) {
			if (y == 0 && getPiece(c, x, y) == 0) {
				kingPromotedThisTurn = true;
				setPiece(c, x, y, 2);
			}
		} else {
			if (y == 7 && getPiece(c, x, y) == 1) {
				kingPromotedThisTurn = true;
				setPiece(c, x, y, 3);
			}
		}
		// The flag may already be true from an earlier step, so the counter is reset again in that
		// case.
		if (kingPromotedThisTurn) {
			noKingTransformCounter = -1;
		}
	}

	public void countMove() {
		super.countMove();

		noKillMovesCounter++;
		noKingTransformCounter++;
		onlyKingMoveCounter++;

		game.logger.debug("noKillMovesCounter == " + noKillMovesCounter);
		game.logger.debug("noKingTransformCounter == " + noKingTransformCounter);
		game.logger.debug("onlyKingMoveCounter == " + onlyKingMoveCounter);
	}

	/**
	 * Nothing to do here, since clearCell keeps the capture counts up to date.
	 */
	public void updateScore() {
	}
}
