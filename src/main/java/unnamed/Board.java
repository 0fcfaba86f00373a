package unnamed;

import java.util.Vector;

/**
 * checkers board representation class
 */

public abstract class Board
{
  // the board itself
  protected byte[][] cells;
  
  // path during the move
  public Vector path = null;
  public Vector replayPath = null;
  // cells captured during the move
  protected Vector captureCells = null;
  // the player moving piece
  protected byte movingPiece;
  // reset once the captured cells are cleared
  protected boolean mustCapture;

  // the game the board belongs
  protected Game2 game = null;
  // the GameState this game belongs
  protected GameState state = null;
  private byte sourceCell;
  // number of the current move
  private int moveCounter;

  public Vector history;

  public Board (Game2 owner, GameState ownState)
  {
    game = owner;
    state = ownState;

    sourceCell = -1;
    cells = new byte [8][8];
    path = new Vector();
    replayPath = new Vector();
    history = new Vector();

    byte i, j;

    // current cell color is black
    boolean isBlack = true;

    // Rows and columns both run from 7 down and the color flips per cell and again per row, giving
    // a checkerboard with cell [7][7] keeping color bit 0.
    for (i = 7; i >= 0; i--)
    {
      for (j = 7; j >= 0; j--)
      {
        // set cell type - 4
        setPiece (cells, j, i, 4);

        // set color
        if (!isBlack) {
          // Clearing then setting bit 0 marks this square as the other color without touching the
          // piece bits.
          cells[i][j] &= 0xfe;
          cells[i][j] |= 1;
        }

        isBlack = !isBlack;
      }

      isBlack = !isBlack;
    }
  }

  private static String cellName (int x, int y) {
    char c = (char) (97 + x);
    // Column 0 becomes "a" and row 0 becomes "8", so (2, 5) is "c3".
    return String.valueOf (c) +(8 - y);
  }

  //----- OPERATIONS WITH CELLS -----//
  
  public final boolean isOpponentPiece (byte[][] cells, int x, int y) {
    byte piece = getPiece (cells, x, y);
    if (state.whiteToMove) {
      // True for the pieces of the side not to move (white, 0 and 2, moves: codes 1 and 3), the
      // ones a capture may take: CheckersBoard asks it of the cell a capture jumps over.
      if (piece == 1 || piece == 3) return true;
      else return false;
    } else {
      if (piece == 0 || piece == 2) return true;
      else return false;
    }
  }

  /** Whether the piece at x, y may not start a move: there is none of the side to move. */
  public boolean isBlocked (byte[][] cells, int x, int y) {
    return colorOf (getPiece (cells, x, y)) != state.getCurrentColor();
  }

  /** The name of the colour of a player (0 white, 1 black). */
  public String colorName (byte color) {
    return MessageFormatter.get (color == 0 ? "_white" : "_black");
  }

  public final void startMove (int x, int y) {
    // When flowState is 6 the starting cell is not recorded, so path may be empty and
    // tryMoveTo would then fail on elementAt(0).
    if (state.flowState != 6) {
      path.addElement (Position.of(x, y));
    }

    movingPiece = getPiece (cells, x, y);
    // The whole byte is saved, including mark and color bits, because tryMoveTo copies it back
    // verbatim onto the target cell.
    sourceCell = cells[y][x];
    setPiece (cells, x, y, 4);

    switch (state.phase) {
      case 1:
        setCellMark (cells, x, y, 1);
        break;
      case 7:
        setCellMark (cells, x, y, 2);
        break;
    }
  }


  /**
   * END A MOVE
   *
   * @return  1     all is ok
   * @return  2     wrong end cell
   * @return  3     move cancelled: back on the start cell
   */
  
  public final int tryMoveTo (int x, int y)
  {
    if (canMoveTo (cells, x, y))
    {
      // Restoring sourceCell carries the piece along with its original color and mark bits to the
      // target; -1 shows no move is pending.
      cells[y][x] = sourceCell;
      sourceCell = -1;

      // Returning to the first path cell cancels the move if the path has fewer than 4 entries, or
      // always in game type 2.
      if (x == ((Position) path.elementAt(0)).x && y == ((Position) path.elementAt(0)).y
          && (path.size() < 4 || state.gameType == 2)) { // back to where we started
        cancelMove();
        clearMove();
        return 3; // cancelled
      }

      // Promotion is checked before onMoved so the subclass sees the promoted piece.
      checkPromotion (cells, x, y);
      onMoved (cells, x, y);
      return 1;
    } else return 2;
  }

  public final void clearCapturedCells (byte[][] cells)
  {
    if (captureCells != null) {
      for (int i = 0; i < captureCells.size(); i++) {
        Position cap = (Position) captureCells.elementAt (i);
        clearCell (cells, cap.x, cap.y);
      }
    }
    // mustCapture is reset even when captureCells is null.
    mustCapture = false;
  }

  public void cancelMove() {
    for (int i = 0; i < path.size(); i++) {
      Position pos = (Position) path.elementAt (i);
      setCellMark (cells, pos.x, pos.y, 0);
      state.fireCellChanged (pos.x, pos.y);
    }
  }

  //----- AUXILLARY METHODS -----//

  public final byte[] toBytes() {
    byte[] bytes = new byte [64];
    int k = 0;

    for (byte i = 0; i < 8; i++)
      for (byte j = 0; j < 8; j++) bytes[k++] = cells[i][j];

    return bytes;
  }

  public final int fromBytes (byte[] bytes) {
    // first clean the board
    for (byte i = 0; i < 8; i++)
      for (byte j = 0; j < 8; j++) cells[i][j] = 0;

    // fill with saved board
    int k = 0;
    for (byte i = 0; i < 8; i++)
      for (byte j = 0; j < 8; j++) cells[i][j] = bytes[k++];

    // Returns the index of the last byte read, 63 for a full board; bytes shorter than 64 throws.
    return k - 1;
  }

  //----- INLINE NON-TEMPLATE METHODS -----//

  public static byte getPiece (byte[][] cells, int x, int y) {
    if (x >= 8 || x < 0 || y < 0 || y >= 8) return -1;
    // Bits 1-3 of a cell byte hold the piece code 0..7; bit 0 is the square color and bits 4-5 the
    // mark, so a byte 0x17 reads as piece 3.
    return (byte) ((cells[y][x] & 0xe) >> 1);
  }

  public static byte getCellMark (byte[][] cells, int x, int y) {
    if (x >= 8 || x < 0 || y < 0 || y >= 8)
      throw new IllegalArgumentException ("Wrong cell's coords: "+ x +", "+ y);

    // Bits 4-5 hold the cell mark 0..3; unlike getPiece, off-board coords throw instead of
    // returning -1.
    return (byte) ( (cells[y][x] & 0x30) >> 4);
  }

  public static void setPiece (byte[][] cells, int x, int y, int piece) {
    // Only bits 1-3 are replaced; color and mark bits stay. Piece values above 7 lose their high
    // bits, so 9 is stored as 1.
    cells[y][x] &= 0xf1;
    cells[y][x] |= ( (byte) (piece << 1)) & 0xe;
  }

  public static void setCellMark (byte[][] cells, int x, int y, int mark) {
    // Only bits 4-5 are replaced, so a mark of 5 is stored as 1.
    cells[y][x] &= 0xcf;
    cells[y][x] |= ( (byte) (mark << 4)) & 0x30;
  }

  public static byte colorOf (byte piece) {
    switch (piece) {
      case 1:
      case 3:
        return 1;
      case 0:
      case 2:
        return 0;
      default:
        return -1;
    }
  }

  //----- COUNTING OF THE BOARD -----//

  public void countMove() {
      moveCounter++;
      game.logger.log ("moveCounter == "+ moveCounter);
  }

  public final byte[][] getCells() {
    return cells;
  }

  public final byte getMovingPiece() {
    return movingPiece;
  }

  public final String boardToString() {
    StringBuffer strb = new StringBuffer();
    strb.append ("\n   ");

    for (int i = 0; i < 8; i++) strb.append (i);
    strb.append ("\n");

    for (int i = 0; i < 8; i++) {
      strb.append (i +": ");
      for (int j = 0; j < 8; j++) {
        switch (getPiece (cells, j, i)) {
          case 1:
            strb.append ("b");
            break;
          case 3:
            strb.append ("B");
            break;
          case 0:
            strb.append ("w");
            break;
          case 2:
            strb.append ("W");
            break;
          case 5:
            strb.append ("k");
            break;
          case 6:
            strb.append ("K");
            break;
          case 4:
            strb.append ("-");
            break;
          default:
            strb.append ("*");
            break;
        }
      }
      strb.append ("\n");
    }

    return strb.toString();
  }

  public String toString() {
    return boardToString();
  }

  public abstract void clearCell (byte[][] cells, int x, int y);
  public abstract boolean canMoveTo (byte[][] cells, int x, int y);
  public abstract void findCapture (Position cell);
  public abstract boolean canContinue (byte[][] cells, int x, int y);
  public abstract void onMoved (byte[][] cells, int x, int y);
  public abstract void clearMove();
  public abstract void checkPromotion (byte[][] cells, int x, int y);
  public abstract int scoreOf (byte color);
  public abstract void undoStep();
  public abstract void updateScore();

  public final int getMoveCounter() {
    return moveCounter;
  }

  public final void setMoveCounter (int mc) {
    moveCounter = mc;
  }

  public final String moveToString()
  {
    // A capture move joins cells with ":" and a plain move with "-".
    String sep = (captureCells != null && captureCells.size() > 0) ? ":" : "-";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < path.size() - 1; i++) {
      Position from = (Position) path.elementAt (i);
      Position to = (Position) path.elementAt (i+1);

      // A cell equal to the next one is skipped so repeated positions are printed once.
      if (from.x != to.x || from.y != to.y) {
        sb.append (cellName (from.x, from.y));
        sb.append (sep);
      }
    }

    // path must not be empty or lastElement throws.
    Position last = (Position) path.lastElement();
    sb.append (cellName (last.x, last.y));

    return sb.toString();
  }

}
