/*
 * Builds the in-game menu entries for the current session and reacts when one of them is chosen.
 * getCommands returns a new Vector of Command objects for a category: 0 holds invitations and the
 * player list, 1 holds draw and capitulate, 2 holds the sit-out toggle and 3 holds game
 * properties. handleCommand matches the chosen command's name string and acts on the session from
 * ServiceEvents.getCurrent(). The sitOutBox field is created in category 2 and flipped in
 * handleCommand, so that category must be built before "_sitout" is handled.
 */
package unnamed;

import java.util.Vector;

/**
 * Command handler for the in-game menus (chat, invitations, sit-out, game properties).
 */
public class ChatCommandHandler extends Handler {

    /* Toggle field for the "sit out" command. */
    private CheckBox sitOutBox;
    
    /**
     * Creates the handler and registers it.
     */
    public ChatCommandHandler() {
        
        super.register(getId(), this);
    }

    /**
     * Handles a selected command.
     */
    public void handleCommand(Command source, Object parameter) {
        String id = source.name;

        // Commands are told apart only by their name string. A name that matches no branch does
        // nothing.
        if (id.equals("_sendmsg")) {
        	Log session;
        	// The current session is fetched and tested in one step. When it is not connected, the
        	// user sees "_sendingerr" instead of the message screen.
        	if (!(session = ServiceEvents.getCurrent()).isConnected()) {
   			 session.canvas.showMessage("_info", "_sendingerr", -1, 2000);			
        	} else {
        		Client.getScreen(220);
        		Client.showScreenById(220, true, 16, false);
        	}
        } else if (id.equals("_plrsingame")) {
        	if (ServiceRegistry.isConnected()){
        		Menu menu = Menu.create(ServiceEvents.getCurrent());
        		Client.setListener(menu, null);
        		Client.showScreen(menu, true, 16, false);
        	}
        } else if (id.equals("_invtplrs")) {
            // invite players
        	if (!ServiceRegistry.isConnected()) {
        		return;
        	}
            // The lists, the menu and the showScreen call are all built while the display lock is
            // held, so the whole invite menu is set up as one unit.
            synchronized (DisplayManager.getLock()) {
                // "All Online Players"
                PlayerList players = new PlayerList();
                players.name = "_allonlineplayers";
                players.color = ActionButton.BUTTON_COLOR;
                
                // Only the all-online list is both loaded and refreshed. The friends list is only
                // loaded, and the manual-invite caption is neither.
                players.load();
                players.refresh();

                // Friends
                PlayerList friends = new FriendsList(); 
                friends.name = "_friends";
                friends.color = FriendsList.defaultStyle;
                friends.load();

                // "Invite a Player"
                PlayerList caption = new InviteCaption();
                caption.name = "_manualinvitecaption";
                caption.color = ActionButton.BUTTON_COLOR;

                // create the parent menu
                Menu playersMenu = new Menu(new Item2[] {
                    friends, players, caption
                }, "_plrsinthegame");

                // Create the form and display it
                playersMenu.options.action = "_invite";		
                
				// The menu is marked modal before it is handed to the client for display.
				playersMenu.modal = true;
                Client.setListener(playersMenu, null);
                Client.showScreen(playersMenu, true, 16, true);        
            }
    	
        } else if (id.equals("_invtteamplrs")) {
        	final Log session = ServiceEvents.getCurrent();
    		Section[] players;
    		// The loop invites the first player whose id differs from this session's place and
    		// then returns. If the player array is null or holds only this seat, control falls
    		// through to the empty-name invitation below.
    		if ((players = session.table.players) != null) {
    			final Log session2 = ServiceEvents.getCurrent();
    			for(int i = 0; i < players.length; i++) {
    				if (players[i].id.intValue() != session2.place) {
    					final String playerName = players[i].user.name;
    					GameService.invitePlayer(playerName, session.table.tableId);
    					return;
    				}
    			}
    		}
    		GameService.invitePlayer("", session.table.tableId);
        } else if (id.equals("_sitout")) {
        	Log session;    	
        	if ((session = ServiceEvents.getCurrent()) != null) {
	        	Seat seat;
	        	// Sitting out needs this session's own seat. If there is no seat, nothing changes
	        	// and nothing is sent.
	        	if ((seat = session.findSeat(session.place)) != null) {
	           		// The seat flag and the checkbox are flipped separately. They only stay in
	           		// step because getCommands category 2 set the box from seat.sittingOut, and
	           		// that must have run first or sitOutBox is null.
	           		seat.sittingOut = !seat.sittingOut;    
	           		this.sitOutBox.setChecked(!this.sitOutBox.isChecked());
	        		// The server gets the new state, not the toggle, together with the table id
	        		// and the seat id.
	        		GameService.sendSitOut(session.table.tableId, new Integer(seat.seatId), new Boolean(seat.sittingOut));
					// A seat that was waiting and has just stopped sitting out has its open dialog
					// closed.
					if (seat.waiting && !seat.sittingOut) {
						session.canvas.closeDialog();
					}	        	
	        	}
        	}
        } else if (id.equals("_addjmbuyin")) {  
        	Log session;    	
        	if ((session = ServiceEvents.getCurrent()) != null) {
        		Seat seat = session.findSeat(session.place);
        		session.addBuyIn();
            }
        } else if (id.equals("_offerdrawn")) {
        	ServiceEvents.getCurrent().offerDraw();
        } else if (id.equals("_capitulate")) {
        	// Asks for confirmation first; "_yes" is the main button and "_no" the single
        	// alternative.
        	ServiceEvents.getCurrent().canvas.showMessageBox("_capitulate?", "_yes", new String[] {"_no"},
        			new int[] {-1}, 2000, 51);
        } else if (id.equals("_gameprops")) {
        	Client.showScreen(Client.getScreen(800), 
        		false, 
        		16, 
        		true);
        }
    }

    /**
     * Finds the other seat of the table.
     *
     * @param session the session.
     */
    private static Seat findOtherSeat(Log session) {
        // find the other seat
        Section[] players;
        // Returns null when the table has no player array.
        if ((players = session.table.players) == null) {
            return null;
        }
        for (int i = 0; i < players.length; i++) {
            // Returns the first seat not equal to mine, or null when there are no players or no
            // other seat.
            if (players[i].id.intValue() != session.place) {
                // The id found here goes back through findSeat, so the result can still be null if
                // no seat matches that id.
                return session.findSeat(players[i].id.intValue());
            }
        }
        return null;
    }

    /**
     * Returns the commands for the given menu category.
     */
    public Vector getCommands(int category, Object parameter) {
    	// A new Vector is built on every call, and an unknown category gets an empty one.
    	Vector commands = new Vector();
        Command command;
        final Font2 font = Font2.getDefault();
        Log session = ServiceEvents.getCurrent();
        switch (category) {
	        case 0: {
	        	commands.addElement(new Command("_invtplrs", font, (byte) 0));
	        	Seat other;
	        	// The team-invite entry is added only for the "command" game type, and only when
	        	// there is no other seat or the other seat's role is not 1.
	        	if ("command".equals(session.table.gameType)) {
	        		if ((other = ChatCommandHandler.findOtherSeat(session)) == null || other.role != 1) {
	        			commands.addElement(new Command("_invtteamplrs", font, (byte) 0));
	        		}
	        	}
	        	commands.addElement(new Command("_plrsingame", font, (byte) 0));
	        	break;
	        }
	        case 1: {
	        	// Draw and capitulate are offered only while the session exists, is connected and
	        	// is playing.
	        	if (session != null && session.isConnected() && session.isPlaying()) {
	        		commands.addElement(new Command("_offerdrawn", font, (byte) 0));
	        		commands.addElement(new Command("_capitulate", font, (byte) 0));
	        	}
	        	
	        	break;
	        }
            case 2: {  
    	        if (session != null && session.isConnected()) {
    	        	Seat seat;
    	        	if ((seat = session.findSeat(session.place)) != null) {
            			// A new checkbox replaces the field each time this category is built,
            			// starting from the seat's current sitting-out flag.
            			this.sitOutBox = new CheckBox("");
            			this.sitOutBox.setAlign(6);
        				this.sitOutBox.setChecked(seat.sittingOut);
            			command = new Command(this.sitOutBox, "_sitout", font);
            			// The row holds the checkbox itself and is marked not selectable.
            			command.selectable = false;
            			commands.addElement(command);    		
    	        	}
    			}
    			break;
        	}
            case 3: {
   	        	commands.addElement(new Command("_gameprops", font));
   	        	break;
            }
		}
        return commands;
    }

    /**
     * Returns the category of this handler.
     */
    public final int getCategory() {
        // A constant category number for this handler.
        return 4;
    }
}
