/*
 * Reacts to tournament events given as a type code plus optional fields. It updates the tournament
 * info kept on open tables and shows dialogs, messages or a rebuy screen. Tables are found through
 * ServiceEvents by id, and each table's TournamentData carries the info that the cases change.
 * findTournament wraps that lookup for the cases that only need the info.
 */
package unnamed;

import java.util.Vector;

public class TournamentEventHandler implements ActionListener {
	protected static ActionListener instance;	
	
	public final void onAttach(Class screenClass) {
	}	
	
	public final void onRestore(Class screenClass, boolean success) {		
	}	
	
    /**
     * type selects the event kind, and codes without a case are only logged. Cases that look
     * up tables need a non-null id.
     */
    public final void onTournamentEvent(int type, Long id, String text, Long time, 
            Boolean error, TournamentEvent player, String nick, int state, TournamentInfo tournamentInfo) {
    	Logger.getInstance().debug( "**************************\n"+
        		"TournamentEventHandlerImpl.tournamentEvent() handle tournament event with type "+type+"\n"+
        		"**************************" );
        
        String message = null;
        
        // Types 3, 11 and 32 show text to the user. Types 6, 7, 8 and 13 change one table's info,
        // and 18, 19 and 50 update every table of a tournament. Type 10 opens the rebuy screen,
        // and 5 and 9 make no change.
        switch (type) {
        case 3 :
        	if(text != null) {
            	// Null text shows nothing.
            	Client.showDialog("_info",text,null,15000);
        	}        	
        	break;
        
        case 5 :
        	break;
        
        case 6 :
        	TournamentInfo tournament;
        	// id must be non-null because findTournament unboxes it. A missing table or unset info
        	// leaves nothing to change.
        	if((tournament=findTournament(id))!=null) {
        		tournament.active = Boolean.TRUE;
        	}
        	break;
        
        case 7 :
        	if((tournament=findTournament(id))!=null) {
        		tournament.active = Boolean.FALSE;
        	}
        	break;
        
        case 8 :        	
        	// A table whose info is already set ends the handler here. Otherwise the event's info
        	// is parsed into the table's TournamentData, which also clears the arrays on
        	// tournamentInfo.
        	if(findTournament(id) != null) {
        		return;        		
        	}
        	// The table of a tournament has opened: its session keeps what it is told of the tournament.
        	Log opened = ServiceEvents.findTable(id.longValue());
        	if (opened != null && tournamentInfo != null) {
        		opened.tournament.parseFrom(tournamentInfo);
        	}
        	break;
        
        case 9 :        	
        	if(findTournament(id) != null) {
        		return;        		
        	}
        	break;
        
        case 10 :
        	Log table;
        	// Only an open table gets a rebuy screen. Stack and cash come from the rebuystack and
        	// rebuycash settings, and both are dereferenced, so each must exist. The money suffix
        	// is appended to the cash amount, and the method returns once the screen is shown.
        	if((table = ServiceEvents.findTable(id.longValue())) != null) {    
				RebuyScreen rebuyScreen = new RebuyScreen();
				rebuyScreen.tableId = id;
				rebuyScreen.table = table;
				rebuyScreen.titleKey = "_rebuy";
				TournamentData tournamentData = rebuyScreen.table.tournament;
				SeatInfo stack = TournamentHelper.findSetting(tournamentData, "rebuystack");
				SeatInfo cash = TournamentHelper.findSetting(tournamentData, "rebuycash");
				rebuyScreen.showPrompt("_rebuynostackdealtext", stack.value.number,
						new StringBuffer().append(cash.value.number).append(TournamentHelper.getMoneySuffix(tournamentData.info)).toString(),
						"_makerebuybtnlabel", 0, time, -22);
				rebuyScreen.setSoftkeys(-1, 1);
				
				// Show dialog.
				Client.showScreen(rebuyScreen, false, -1, true);
				return;
        	}
        	break;
        
        case 11 :
        	// An error shows a dialog, timed by time when given. Otherwise the text goes to
        	// Notifier.
        	if (error != null && error.booleanValue()) {
        		if (time == null) {        			
        			Client.showDialog("_info",text,null);
        		}else {
        			Client.showDialog("_info",text,null,time.intValue());
        		}
        	}else {
        		Client.showMessage(text);
        	}        	
        	break;
        
        case 13:        	
        	// The event's state replaces the table's tournament state, with no repaint here.
        	if((table = ServiceEvents.findTable(id.longValue())) != null) {
        		table.tournament.info.state = state;
        	}        	
        	break;
        	
        case 18:
        	// get all tournament tables
            Vector tables = ServiceEvents.findTables(id);
            Logger.getInstance().debug("*********\n"+
            	"TournamentEventHandlerImpl.tournamentEvent() tournament "+id.longValue()+
            	"tables count "+tables.size()+"\n"+
            	"*********");
            
            // update all tables info and lock tables 
            for (int i = 0; i < tables.size(); i++) {
				table = (Log) tables.elementAt(i);
				TournamentData tournamentData = table.tournament;
				// 1 marks a break started, 2 stopped and 3 waiting. time restarts each table's
				// countdown.
				tournamentData.info.breakState  = 1;
				tournamentData.setEndTime(time);
				// Each table is locked only after its break state and end time are set.
				TournamentHelper.lockTableForBreak(table);
				Logger.getInstance().debug("TournamentEventHandlerImpl.tournamentEvent() break started on table "+table.table.tableId);					
			}        	
        	break;
        	
        case 19:
        	// get all tournament tables
            tables = ServiceEvents.findTables(id);
            Logger.getInstance().debug("*********\n"+
            	"TournamentEventHandlerImpl.tournamentEvent() tournament "+id.longValue()+
            	"tables count "+tables.size()+"\n"+
            	"*********");
            
            // update all tables info and refresh tables 
            for (int i = 0; i < tables.size(); i++) {
				table = (Log) tables.elementAt(i);
				TournamentData tournamentData = table.tournament;
				tournamentData.info.breakState = 2;
				tournamentData.setEndTime(time);
				// Each table is repainted after its state and end time change, instead of being
				// locked as in type 18.
				table.canvas.repaintAll();				

				Logger.getInstance().debug("TournamentEventHandlerImpl.tournamentEvent() break stopped on table "+table.table.tableId);					
			}        	
        	break;
        
		case 50:			
			tables = ServiceEvents.findTables(id);
            Logger.getInstance().debug("*********\n"+
               	"TournamentEventHandlerImpl.tournamentEvent() tournament "+id.longValue()+
               	"tables count "+tables.size()+"\n"+
               	"*********");           
            
            // update all tables info and show the waiting message 
            for (int i = 0; i < tables.size(); i++) {
				table = (Log) tables.elementAt(i);
				TournamentData tournamentData = table.tournament;
				tournamentData.info.breakState = 3;
				Integer breakDuration = TournamentHelper.getProfileValue(tournamentData.profiles, "breakduration");
				
				// The message is shown once per table, so a tournament with three open tables
				// shows it three times.
				Client.showMessage(MessageFormatter.format("_trnbreakwaitingmsg",new String[]{String.valueOf(breakDuration)}));

				Logger.getInstance().debug("TournamentEventHandlerImpl.tournamentEvent() break waiting on table "+table.table.tableId);					
			}			
			break;
			
		case 32 :
			
			// Only events about the local player are acted on. player must be non-null, and the
			// nick comparison is case-sensitive.
			if (!UserProperties.getNick().equals(player.nick)) {
				break;
			}
			table = ServiceEvents.findTable(id.longValue());
			if (table != null) {
				table.tournament.info.state = player.state;
			}
			
			// generate leave messages corresponding to rank
			if (player.prizeText != null) {
				// The prize text from the event takes precedence over locally built text.
				message = MessageFormatter.format("_tournamentrank2", new String[]{player.place.toString(),player.prizeText});
			}else {
				Logger.getInstance().debug("table = "+table);
				if (table != null) {
					
					String key = "";// the key by which we get the localized message text
					// Rank bands apply only when details.kind is 1. For example, place 6 falls in
					// 5 to 8, gives the key _quarterfinal1 and is looked up as
					// _tournamentrankplayoff _quarterfinal1. A place above 64 or below 1 keeps the
					// empty key, so the lookup name ends in a space.
					if(table.tournament.info.details.kind == 1) {
						int tourRank = player.place.intValue();
						if (tourRank == 1){
							key = "_winner";
						}else if (tourRank == 2){
							key = "_final1";
						}else if (tourRank >= 3 && tourRank <= 4){
							key = "_semifinal1";
						}else if (tourRank >= 5 && tourRank <= 8){
							key = "_quarterfinal1";
						}else if (tourRank >= 9 && tourRank <= 16){
							key = "1/8 _finala";
						}else if (tourRank >= 17 && tourRank <= 32){
							key = "1/16 _finala";
						}else if (tourRank >= 33 && tourRank <= 64){
							key = "1/32 _finala";
						}				        					
						message = MessageFormatter.get("_tournamentrankplayoff "+key);
        			}else {
        				message = MessageFormatter.format("_tournamentrank1", new String[]{player.place.toString()});
        			}
				}else {
					// Without an open table, the plain rank message is used.
					Logger.getInstance().debug("table == null");
					message = MessageFormatter.format("_tournamentrank1", new String[]{player.place.toString()});
				}				
			}

			// show message
			Dialog dialog = Client.createDialog("_info",message);
			Client.showScreen(dialog, false, Client.defaultTransition, true);			
			
			break;
        }
	}

    
    /**
     * Looks up a table by its id and gives its tournament. Returns null when none matches.
     */
    private static TournamentInfo findTournament(Long tableId) {
    	TournamentInfo result = null;
    	Log table;
    	// tableId must be non-null. The info field is returned as is, so a table whose info is
    	// unset also gives null.
    	if((table = ServiceEvents.findTable(tableId.longValue())) != null) {
    		result = table.tournament.info;
    	}	
		return result;
	}
}
