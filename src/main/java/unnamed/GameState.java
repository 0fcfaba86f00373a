package unnamed;

/**
 * The game variant-depending contents of Game2 class: the board,
 * game mode, players', etc
 * @see Game2
 * 
 */
public final class GameState
{
  private Player[] players;

  public int gameType;
  public Board board;
  public int flowState;

  public int phase;

  public boolean whiteToMove = true;
  public byte userColor = -1;

  public LogSink logger;

  private BoardListener flowListener = null;
  private BoardListener cellListener = null;

  private boolean busy = false;

  public GameState(LogSink _logger)
  {
    logger = _logger;
    logger.log(">>>>> create empty Checkers GameState....");

    initPlayers();
  }

  public GameState(Game2 owner, Object initData, LogSink _logger)
  {
    logger = _logger;
    logger.log (">>>>> create Checkers GameState with initial data....");

    // initData must be an Object[] holding Byte userColor, Boolean whiteToMove and Integer gameType
    // in that order; gameType must be set before createBoard.
    Object[] initObj = (Object[]) initData;

    userColor = ((Byte) initObj[0]).byteValue();

    whiteToMove = ((Boolean) initObj[1]).booleanValue();
    gameType = ((Integer) initObj[2]).intValue();

    createBoard (null, 0, 0, owner);

    initPlayers();
    // Sets flowState through the setter so a flow listener, if set, is notified; none is set
    // yet here.
    setFlowState (0);
    phase = 0;
  }

  public final void setCellListener (BoardListener listener) {
    cellListener = listener;
  }

  public final void fireCellChanged (int x, int y) {
    if (cellListener != null) cellListener.cellChanged(x, y);
  }

  // create the two players with empty names
  private void initPlayers()
  {
    players = new Player [2];

    players[0] = new Player (1, (byte) 0, "");
    players[1] = new Player (2, (byte) 1, "");
  }

  public final void createBoard (byte[] initialCells, int firstScore, int secondScore, Game2 owner) {
    // depending on the game
    switch (gameType) {
      case 1:
        // Any gameType other than 1 or 2 leaves board unchanged, possibly null.
        board = new CheckersBoard (initialCells, firstScore, secondScore, owner, this);
        break;
      case 2:
        board = new CornersBoard(initialCells, firstScore, secondScore, owner, this);
        break;
    }
  }

  public final void setFlowState (int newState) {
    int previousState = flowState;
    flowState = newState;

    // The listener receives both the old and new state so it can redraw both.
    if (flowListener != null) flowListener.flowStateChanged (previousState, flowState);
  }

  public final int getFlowState() {
    return flowState;
  }
  
  public final int getPhase() {
    return phase;
  }

  public final void setPhase (int _phase) {
    phase = _phase;
  }

  public final int getGameType() {
    return gameType;
  }
  
  public final void setGameType (int _gameType)
  {
    gameType = _gameType;
  }

  public final void setFlowListener (BoardListener listener) {
    flowListener = listener;
  }

  public final Player getPlayer (int slot)
  {
    // Index here is the slot in players, not the players' color fields.
    if (slot < 0 || slot >= 2) return null;
    else return players[slot];
  }

  public final Player getPlayerByColor (byte color) {
    if (color == 0 || color == 1)
      return (players[0].color == color) ? players[0] : players[1];
    else throw new IllegalArgumentException ("Wrong player's color: "+ color);
  }

  // find the player by id
  public final Player findPlayerById (int id)
  {
    for (int i = 0; i < 2; i++)
      if (players[i].id == id) return players[i];

    return null;
  }

  public final void setPlayer (Player player, int color)
  {
    // Allows setPlayer before initPlayers has run.
    if (players == null) {
      players = new Player [2];
    }

    if (color == 0 || color == 1)
      players [color] = player;
    else throw new IllegalArgumentException ("Wrong player's color: "+ color);
  }
  
  public final byte getCurrentColor() {
    // Color 0 moves when whiteToMove is true.
    return whiteToMove ? (byte) 0 : (byte) 1;
  }

  public final boolean isBusy() {
    return busy;
  }

  public final void setBusy (boolean b) {
    busy = b;
  }

  public final boolean isUserWhite() {
    // A userColor of 0 means the user plays white; -1 is the starting value.
    if (userColor == 0) return true;
    else return false;
  }

}
