/*
 * Holds one player's id, colour and name, plus a move count that can be set or raised by one;
 * color and id are package-visible fields, so other classes can read them directly.
 */
package unnamed;

public final class Player implements BoardListener
{
  /**
   * Colour byte, 0 for white and 1 for black; GameState reads this field directly when it looks up
   * a player by colour.
   */
  byte color;
  int id;
  
  private String name;
  private int moveCount = 0;

  public Player (int _id, byte _color, String _name)
  {
    color = _color;
    id = _id;
    name = _name;
  }

  public final int getId() {
    return id;
  }

  public final byte getColor()
  {
    return color;
  }
  
  public final void setColor (byte color)
  {
    this.color = color;
  }

  public final String getName()
  {
    return name;
  }
  
  public final void setName (String name)
  {
    this.name = name;
  }

  public final int getMoveCount() {
    return moveCount;
  }
  
  public final void setMoveCount (int moveCount)
  {
    this.moveCount = moveCount;
  }

  public final void incrementMoveCount() {
    moveCount++;
  }

}
