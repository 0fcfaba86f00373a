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
  public int currentPlayer;

  public int phase;

  public boolean whiteToMove = true;
  public byte result = -1;

  public LogSink logger;

  private BoardListener turnListener = null;
  private BoardListener moveListener = null;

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

    // initData must be an Object[] holding Byte result, Boolean whiteToMove and Integer gameType
    // in that order; gameType must be set before createBoard.
    Object[] initObj = (Object[]) initData;

    result = ((Byte) initObj[0]).byteValue();

    whiteToMove = ((Boolean) initObj[1]).booleanValue();
    gameType = ((Integer) initObj[2]).intValue();

    createBoard (null, 0, 0, owner);

    initPlayers();
    // Sets currentPlayer through the setter so a turn listener, if set, is notified; none is set
    // yet here.
    setCurrentPlayer (0);
    phase = 0;
  }

  public final void setMoveListener (BoardListener ml) {
    moveListener = ml;
  }

  public final void fireMove (int i, int j) {
    if (moveListener != null) moveListener.cellChanged(i, j);
  }

  // create the two players with empty names
  private void initPlayers()
  {
    players = new Player [2];

    players[0] = new Player (1, (byte) 0, "");
    players[1] = new Player (2, (byte) 1, "");
  }

  public final void createBoard (byte[] bb, int size, int summ, Game2 owner) {
    // depending on the game
    switch (gameType) {
      case 1:
        // Any gameType other than 1 or 2 leaves board unchanged, possibly null.
        board = new CheckersBoard (bb, size, summ, owner, this);
        break;
      case 2:
        board = new CornersBoard(bb, size, summ, owner, this);
        break;
    }
  }

  public final void setCurrentPlayer (int playerId) {
    int previousPlayer = currentPlayer;
    currentPlayer = playerId;

    // The listener receives both the old and new player so it can redraw both.
    if (turnListener != null) turnListener.playerChanged (previousPlayer, currentPlayer);
  }

  public final int getCurrentPlayer() {
    return currentPlayer;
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

  public final void setTurnListener (BoardListener listener) {
    turnListener = listener;
  }

  public final Player getPlayer (int color)
  {
    // Index here is the slot in players, not the players' color fields.
    if (color < 0 || color >= 2) return null;
    else return players[color];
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
    return (whiteToMove) ? (byte) 0 : (byte) 1;
  }

  public final boolean isBusy() {
    return busy;
  }

  public final void setBusy (boolean b) {
    busy = b;
  }

  public final boolean isWhiteWin() {
    // A result of 0 means white won; -1 is the starting value.
    if (result == 0) return true;
    else return false;
  }

}
