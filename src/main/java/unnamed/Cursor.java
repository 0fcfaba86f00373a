/*
 * Keeps a cursor on an 8x8 board of 17-pixel cells and paints it. move() steps in eight directions
 * and wraps around at the edges. It stores the new target in x/y while prevX/prevY keep the cell
 * drawing is anchored to, then slides a pixel offset toward the target. Later calls with direction
 * -1 advance that slide by deltaMillis until the anchor snaps to the target. paint() draws sprite
 * frames at the anchor plus offset, picked by whose turn it is and by the game's flow state.
 * refreshArea asks the canvas to repaint the 3x3 block of cells around a given cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Class to implement the user's cursor. **/
public final class Cursor {
	/**
	 * True while a slide is running. move() ignores new directions until it clears.
	 */
	public boolean moving;
	/**
	 * paint() draws only while this is true and clears it after drawing. This class never sets it
	 * to true.
	 */
	boolean needsRedraw;
	/**
	 * Starts hidden, so nothing is painted until show() is called.
	 */
	boolean hidden = true;
	/**
	 * Target column and row, each 0 to 7.
	 */
	int x;
	int y;
	// variables used for animation
	private int prevX;
	private int prevY;
	/**
	 * Pixel offsets taken from the slide animations and added to the anchor's position.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Pixel origin of the board as given by the canvas. paint() reads it again each time.
	 */
	private int boardOffsetX;
	private int boardOffsetY;
	/**
	 * Radius used by refreshArea. A value of 1 repaints a 3x3 block.
	 */
	private int rangeX = 1;
	private int rangeY = 1;
	private Sprite sprite = null;
	private GameLogic game;
	private CheckersCanvas canvas;
	/**
	 * An axis without movement keeps a null animation.
	 */
	private Animation slideX = null;
	private Animation slideY = null;

	public Cursor(GameLogic game, CheckersCanvas canvas, Sprite sprite) {
		this.canvas = canvas;
		this.game = game;
		this.sprite = sprite;
		this.x = 0;
		// Starts at column 0 on row 7.
		this.y = 7;
		this.prevX = this.x;
		this.prevY = this.y;
		this.boardOffsetX = canvas.columnToX(0, true);
		this.boardOffsetY = canvas.rowToY(0, true);
		this.offsetX = 0;
		this.offsetY = 0;
		this.moving = false;
		this.needsRedraw = false;
	}

	/**
	 * Jumps without animating. The old cell is repainted first, and the anchor is set to the new
	 * cell so no slide happens. The moving flag is left unchanged.
	 */
	public final void setPosition(int x, int y) {
		canvas.repaintCell(this.x, this.y, true);
		this.x = x;
		this.y = y;
		this.prevX = this.x;
		this.prevY = this.y;
	}

	/**
	 * Moves the cursor; a direction of -1 only advances a running animation.
	 *
	 * @param direction the direction in which to move.
	 * @param deltaMillis the time passed to the slide animations.
	 */
	final void move(int direction, int deltaMillis) {
		// While a slide is running, only -1 calls get through.
		if (direction != -1 && moving) return;
		switch (direction) {
		case 4: // north-west
		    // Wraps at the edges. From the left edge, (0,3) goes to (4,7). From the top edge,
		    // (3,0) goes to (7,4). Otherwise both coordinates drop by one. The post-decrement
		    // stores the old value in prev before it changes.
		    if (x == 0) {        
		            prevX = x;
		            prevY = y;
		            x = 7 - y;
		            y = 7;
		    } else if (y == 0) {
		            prevX = x;
		            prevY = y;
		            y = 7 - x;
		            x = 7;
		    } else {		                
		            prevX = x;
		            prevX = x--;
		            prevY = y;
		            prevY = y--;
		    }
			break;
			
		case 5: // north-east
		    // At the top or right edge, x and y are swapped, so (5,0) goes to (0,5). prevX keeps
		    // the old x for that swap.
		    if (this.y == 0 || this.x == 7) {        
		            this.prevX = this.x;
		            this.prevY = this.y;
		            this.x = this.y;
		            this.y = this.prevX;
		    } else {		                
		            this.prevX = x;
		            this.prevX = x++;
		            this.prevY = y;
		            this.prevY = y--;
		    }
			break;
			
		case 6: // south-east
		    // From the bottom edge, (3,7) goes to (0,4). From the right edge, (7,2) goes to (5,0).
		    if (this.y == 7) {        
		            this.prevX = this.x;
		            this.prevY = this.y;
		            this.y = 7 - x;
		            this.x = 0;
		    } else if (this.x == 7) {
		            this.prevX = this.x;
		            this.prevY = this.y;
		            this.x = 7 - this.y;
		            this.y = 0;
		    } else {		                
		            prevX = x;
		            prevX = x++;
		            prevY = y;
		            prevY = y++;
		    }
			break;
			
		case 7: // south-west
		    // At the left or bottom edge, x and y are swapped, so (0,3) goes to (3,0).
		    if (x == 0 || y == 7) {        
		            this.prevX = this.x;
		            this.prevY = this.y;
		            this.x = this.y;
		            this.y = this.prevX;
		    } else {		                
		            this.prevX = x;
		            this.prevX = this.x--;
		            this.prevY = y;
		            this.prevY = y++;
		    }
		        
			break;
		// Straight moves wrap from 0 to 7 and back again. Only the prev value of the changed axis
		// is updated.
		case 0: // north
			if (y > 0) {
				prevY = y;
				y--;
			} else {
				prevY = y;
				y = 7;
			}
			break;
		case 2: // south
			if (y < 7) {
				prevY = y;
				y++;
			} else {
				prevY = y;
				y = 0;
			}
			break;
		case 1: // east
			if (x < 7) {			
				prevX = x;
				x++;
			} else {
				prevX = x;
				x = 0;
			}			
			break;
		case 3: // west
			if (x > 0) {
				prevX = x;
				x--;
			} else {
				prevX = x;
				x = 7;
			}
			break;
		}
		// A new direction starts a slide of one cell (17 pixels) along each axis that moves. A
		// wrapping move leaves its delta at 0 because the start cell sits on the edge. For
		// example, north from row 0 has prevY 0, so there is no slide and the cursor jumps.
		if (direction != -1) {
			moving = true;
			this.slideX = null;
			this.slideY = null;
			int dx = 0;
			int dy = 0;

			switch (direction) {
            case 4:
            	if (this.prevX > 0 && this.prevY > 0) {
            		dx = -17;
            		dy = -17;
            	}
                break;
            case 5:    
            	if (this.prevX < 7 && this.prevY > 0) {
            		dx = 17;
            		dy = -17;
            	}
                break;
            case 6:
            	if (this.prevX < 7 && this.prevY < 7) {
            		dx = 17;
            		dy = 17;            		
            	}
                break;
            case 7:
            	if (this.prevX > 0 && this.prevY < 7) {
            		dx = -17;
            		dy = 17;            		
            	}
                break;
        	case 0:
				if (this.prevY > 0) {
					dy = -17;
				}
				break;
			case 2:
				if (this.prevY < 7) {
					dy = 17;
				}
				break;
			case 3:
				if (this.prevX > 0) {
					dx = -17;
				}
				break;
			case 1:
				if (this.prevX < 7) {
					dx = 17;
				}
			}
			// An Animation is made only for an axis with a nonzero delta. The other axis keeps its
			// done flag true below.
			if (dx != 0) {
				this.slideX = new Animation();
				this.slideX.start(2, 0, dx, 200);
			}
			if (dy != 0) {
				this.slideY = new Animation();
				this.slideY.start(2, 0, dy, 200);
			}
		}
		// The slide is advanced in the same call that started it, and on every later -1 call.
		if (moving) {
			boolean xDone = true;
			boolean yDone = true;
			
			if (this.slideX != null) {
				this.slideX.tick(deltaMillis);
				this.offsetX = this.slideX.getValue();
				xDone = this.slideX.isDone();					
			}
			if (this.slideY != null) {
				this.slideY.tick(deltaMillis);
				this.offsetY = this.slideY.getValue();
				yDone = this.slideY.isDone();					
			}
			// When both axes are done, the old area is repainted and the anchor snaps to the
			// target with zero offset.
			if (xDone && yDone) {
				this.refreshArea(this.prevX, this.prevY);
				this.prevX = this.x;
				this.prevY = this.y;
				this.offsetX = 0;
				this.offsetY = 0;
				this.moving = false;
				this.slideX = null;
				this.slideY = null;				
			}					
			// A slide is also cut short once either offset reaches 16 pixels, one short of a full
			// cell. The anchor then snaps to the target, and the canvas's animateCursor flag is
			// cleared.
			if (Math.abs(offsetX) >= 16 || Math.abs(offsetY) >= 16) {
				offsetX = 0;
				offsetY = 0;
				prevY = y;
				prevX = x;
				moving = false;
				canvas.animateCursor = false;
			}
		}								
		// Repaints around the anchor on every call, including ignored ones.
		refreshArea(prevX, prevY);
	}
	
	private void refreshArea(int x, int y) {
		// Walks from +range down to -range and skips cells off the board, so at corner (0,0) only
		// 4 cells are repainted.
		for(int dy = y + rangeY; dy >= y - rangeY; dy--) {
			for(int dx = x + rangeX; dx >= x - rangeX; dx--) {
				if (dx >=0 && dx < 8 && dy >= 0 && dy < 8) {
					canvas.repaintCell(dx, dy, true);
				}
			}
		}
	}

	/* Shortcut methods for switching the sprite state. */
	/**
	 * Sets the hidden flag, which keeps the cursor from being painted.
	 */
	final void hide() {
		hidden = true;
		// Repaints around the current cell so the change shows up.
		refreshArea(x, y);
	}

	/**
	 * Clears the hidden flag so that the cursor is painted.
	 */
	final void show() {
		hidden = false;
		refreshArea(x, y);
	}

	/**
	 * Paints the cursor.
	 *
	 * @param graphics the graphics context.
	 */
	final void paint(Graphics graphics) {
		// The board origin is read again here so the cursor follows any change in the canvas
		// layout.
		this.boardOffsetX = this.canvas.columnToX(0, true);
		this.boardOffsetY = this.canvas.rowToY(0, true);

		// Painting needs a cleared hidden flag and a pending redraw, and the drawn cell must
		// meet the clip.
		if (!hidden && needsRedraw) {
			// Drawing happens only when the cursor's cell rectangle meets the clip. For example,
			// prevX 2, offsetX -8 and boardOffsetX 10 give x = 2*17-8+10 = 36.
			if (MathUtil.intersectsClip(graphics, new Rect(prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY, 17, 17))) {					

				// paint the cursor
				this.sprite.setState(0);
				// The base frame is 3 on this player's turn and 6 otherwise.
				if (this.game.isMyTurn()) {
					this.sprite.setFrame(3);				
				} else {
					this.sprite.setFrame(6);
				}
				sprite.draw(graphics, prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY);
				Board gameBoard = this.game.gameState.board;

				// Flow state adds an overlay on top of the base frame. States 2 and 6 redraw frame
				// 3. State 3 shows frame 5 when the flipped target cell x/y can be moved to and
				// frame 4 otherwise, then draws the moving piece. State 5 always shows frame 5
				// plus the piece. Other states add nothing.
				switch (this.game.gameState.getFlowState()) {
				case 2: 
				case 6:
					sprite.setState(0);			
					sprite.setFrame(3);
					sprite.draw(graphics, prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY);						
					break;	
				case 3:
					sprite.setState(0);
					if (gameBoard.canMoveTo(gameBoard.getCells(), canvas.flipX(x), canvas.flipY(y))) {
						sprite.setFrame(5);																
					} else {
						sprite.setFrame(4);											
					}
					sprite.draw(graphics, prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY);						
					sprite.setState(1);
					sprite.setFrame(gameBoard.getMovingPiece());
					sprite.draw(graphics, prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY);
					break;
				case 5:
					sprite.setState(0);
					sprite.setFrame(5);
					sprite.draw(graphics, prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY);
					sprite.setState(1);
					sprite.setFrame(gameBoard.getMovingPiece());
					sprite.draw(graphics, prevX * 17 + offsetX + boardOffsetX, prevY * 17 + offsetY + boardOffsetY);
					break;
				}
				// The flag is cleared only when the cell was actually drawn, so a draw that is
				// clipped out stays pending.
				this.needsRedraw = false;	
			}
		}
	}
}
