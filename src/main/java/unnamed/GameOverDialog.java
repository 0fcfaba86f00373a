/*
 * Builds, all within the constructor, the form shown when a game ends. The form holds a status
 * line chosen by the reason, an optional table of per-game scores with the match result, the
 * user's winnings for "jagmoney" or "chips" tables, and both players' rating changes. onEvent
 * turns tags 7 and 8 into close codes 10001 and 10002. Hiding the dialog marks the game as closed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Dialog showing the results when a game is over. */
public final class GameOverDialog extends Dialog {
    private GameLogic game;
    /**
     * Indexes 0 and 1 are read. The score table assumes both scores arrays are as long as
     * players[0].scores.
     */
    private GameResult[] players;

    GameOverDialog(int x, int y, GameLogic game, String reason, GameResult[] players) {
    	super(176, 193, "");	
    	
        this.game = game;
        this.players = players;
    	font = StringResources.getFont(1);
		Form2 form = new Form2();
		String text = "";
		MatchResult result = this.game.matchResult;
		Logger.log("result = " + result);
		String currency = "";
		// Without a table the currency stays empty, so the winnings line below gets no amount.
		if (this.game.table != null) {
			// The table's game type is used as the currency key for the winnings line.
			currency = this.game.table.gameType;
		}
		Player winner = (Player)result.getWinner();
		Player loser = (Player)result.getLoser();
		int top = 0;
		// "ordinary" names the winner, "giveup" names the loser, and "timeout" names the first
		// results entry whose outcome is "loose". Any other reason leaves the text empty. A draw
		// adds 15 to the top padding.
		if (!result.isDraw()) {		
			if (reason.equals("ordinary")) {			
				text = "\n_gameover!\n" + winner.getName() + " _won!"; 
			} else if (reason.equals("giveup")) {			
				text = "\n_gameover!\n" + loser.getName() + " _capit!";		
			} else if (reason.equals("timeout")) {			
				text = "\n_timeexp ";		
				for (int i = 0; i < this.game.results.length; i++) {
					if (this.game.results[i].outcome.equals("loose")) {
						text += this.game.results[i].name;
						break;
					}
				}		
			}
		} else {
			top = 15;
			text += " _draw"; 
		}
   		Label gameResultStatusLabel;
		(gameResultStatusLabel = new Label(text)).setAlign(3);
		gameResultStatusLabel.setFont(this.font);
		form.add(gameResultStatusLabel);
	
		// Starts from the game result but is replaced by the match outcome when a players table
		// exists.
		boolean draw = result.isDraw();
		if (this.players != null) {
			// index of the player shown in the first column of the table
			int leftIndex = 0;
			// Index 1 goes in the left column only when player 0 neither won nor drew, so the
			// winning side is listed first.
			if (!this.players[0].outcome.equals("win") && !this.players[0].outcome.equals("draw")) {
				leftIndex = 1 - leftIndex;
			}
			Item2 resultTableGrid = this.buildResultTable(leftIndex);
		
			form.add(resultTableGrid);	
			
			String matchResultText = "";
   			// Equal final scores count as a drawn match even if this game had a winner, and then
   			// no match line text is added.
   			if (this.players[0].scores[this.players[0].scores.length - 1] != this.players[1].scores[this.players[1].scores.length - 1]) {
   				String winnerName;
				// The match goes to the higher final score, whoever won the last game.
				int best = this.players[0].scores[this.players[0].scores.length - 1]
						> this.players[1].scores[this.players[1].scores.length - 1] ? 0 : 1;
				matchResultText = (winnerName = this.players[best].name ) + " _winmatch!\n";
				// The winner is taken from the game state by name. If player 0's name does not
				// match, player 1 is used.
				winner = 
					this.game.gameState.getPlayer(0).getName().equals(winnerName) ? 
						this.game.gameState.getPlayer(0) : 
						this.game.gameState.getPlayer(1);			
				draw = false;
			} else {
				draw = true;
			}
			Label matchResultLabel;
			(matchResultLabel = new Label(matchResultText)).setAlign(3);
			matchResultLabel.setFont(this.font);
			form.add(matchResultLabel);
		}
	
		// The winnings label is added only for an undrawn result whose winner matches the user's
		// name, ignoring case. For currencies other than the two listed, the label is added with
		// empty text.
		if (!draw && this.game.myPlayer != null) {
			if (winner.getName().equalsIgnoreCase(this.game.myPlayer.getName())) {
				String winText = "";
				if (currency.equals("jagmoney") || currency.equals("chips")) {
					winText += "_yourwin: ";
					// Index 0 is the amount and index 1 the rake, which is shown only when
					// nonzero. For example, {120, 5} gives "_yourwin: 120 (_rake: 5) " followed by
					// the currency name.
					int[] winnings = this.game.getWinnings(winner);
					String rake = " ";
					if (winnings[1] != 0) {
						rake = " (_rake: " + winnings[1] + ") ";
					}
					winText = winText + winnings[0] + rake + Log.currencyName(this.game.table.props);
				}
				Label winMessageLabel;
				(winMessageLabel = new Label(winText)).setAlign(3);
				winMessageLabel.setFont(this.font);
				form.add(winMessageLabel);
			}
		}
		
		int[] winnerRatingChange = this.game.getRatingChange(winner);
		int[] loserRatingChange = this.game.getRatingChange(loser);	
	
		// Both rating arrays must be present. Index 0 is the rating and index 1 the change, with
		// "+" added only for positive changes, so {1510, 12} shows "1510(+12)" and a negative
		// change keeps its own minus.
		if (winnerRatingChange != null && loserRatingChange != null) {
			StringBuffer ratingBuffer;
			(ratingBuffer = new StringBuffer()).append("\n" + winner.getName() + ": R: ");
			ratingBuffer.append(winnerRatingChange[0] + "(" + (winnerRatingChange[1] > 0 ? "+" : "") + winnerRatingChange[1] + ")\n");
			ratingBuffer.append(loser.getName() + ": R: " + loserRatingChange[0] + "(" + (loserRatingChange[1] > 0 ? "+" : "") + loserRatingChange[1] + ")");	
			Label ratingLabel;
			(ratingLabel = new Label(ratingBuffer.toString())).setAlign(3);
			ratingLabel.setFont(this.font);
			form.add(ratingLabel);
		}

		// The top padding is 15 only for a drawn game.
		form.setPadding(0, top, 0, 15);
		setContent(form, "_gameover", 514, -12, true);
		relayout();
	}
    
    public final void onEvent(int tag, Item2 src, Item2 sub) {
		switch(tag) {
			case 7: {
			 		close(10001);
			 		break;
			 	}
			case 8: {
			 		close(10002);
			 		break;
			 	}
		} 		
	}

	protected final void onTick(int tick) {

	}

	protected final void onHide() {
		game.setClosed(true);
	}
		
    /** Creates a grid comparing the scores of both players. */
    private Item2 buildResultTable(int index) {
    	// The two column indexes always add up to 1.
    	int other = 1 - index;

        // calculate the number of rows
        int rowCount = this.players[0].scores.length + 1;
		// One header row plus one row per recorded score.
		int[] colWidths = new int[2];
        int[] rowHeights = new int[rowCount];

        // fill in the heights and widths
        colWidths[0] = -50;

        // Runs once, for k = 1, so the second column fills the remaining width.
        for (int k = 1; k < 2; k++) {
            colWidths[1] = Layout.FILL;
        }

        for (int k = 0; k < rowHeights.length; k++) {
            // Each row is twice the font height.
            rowHeights[k] = this.font.getHeight() << 1;
        }

        // create the grid
        Layout grid = new Layout(colWidths, rowHeights);
        grid.drawGrid = true;
        grid.setSpacing(0);
        grid.setPadding(0, 15, 0, 15);

        // add the column headers
        int row = 0;
        int color = 2252158;
                
        addResultCell(grid, this.players[index].name, this.font, 0, row, color);
        addResultCell(grid, this.players[other].name, this.font, 1, row, color);

        color = 4752036;

        // Each score row shows both players' formatted values in the same column order as the
        // header names.
        for (int k = 0; k < this.players[0].scores.length; k++) {
            row++;
            addResultCell(grid, GameLogic.formatScore(this.players[index].scores[k]) + "", this.font, 0, row, color);
            addResultCell(grid, GameLogic.formatScore(this.players[other].scores[k]) + "", this.font, 1, row, color);
        }
		// return the grid
        return grid;
    }		
    
    /**
     * Adds an individual scorecard result cell.
     *
     * @param grid the grid to populate.
     * @param text the text content to add.
     * @param font the font to add with
     * @param x the column index.
     * @param y the row index.
     * @param color the cell color.
     */
    private static void addResultCell(Layout grid, String text, Font2 font, int x, int y, int color) {
        // Text is centered both ways, and the background colour is applied to that grid cell.
        ChatItem textCell = new ChatItem(text);
        textCell.setAlign(Graphics.HCENTER | Graphics.VCENTER);
        textCell.setFont(font);
        grid.place(textCell, x, y);
        grid.setCellBackground(x, y, color);
    }	
}
