/*
 * Adds the game's menu layer to MainScreenController. createScreen builds screens by numeric id,
 * and buildSubmenu fills the menu screens with rows whose ids match the commands that runCommand
 * handles. runCommand either acts at once (dialogs, top lists, game list refresh, leaving a table)
 * or turns the command into a screen id through mapCommandToAction and shows that screen, which
 * leads back to createScreen. Ids this class does not know go to the superclass in createScreen,
 * buildSubmenu, getScreenResourceKey, mapCommandToAction and mapMenuIdToIcon. Shared state lives
 * in static services such as ServiceEvents, whose gameCategory is set by refreshGameList and
 * openNextScreen.
 */
package unnamed;

public abstract class GameMenuHandler extends MainScreenController {
	/**
	 * Returns a new screen for the id, or null for 500; 121 throws instead of returning. Screens
	 * built here get their id through setId at the end, while ids not listed are returned as the
	 * superclass built them.
	 */
	public BaseScreen createScreen(int id) {
        BaseScreen res = null;
        switch (id) {
            case 8:
                res = new GameListScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight());
                break;
            case 21:
            	res = new DebugReportScreen();
            	break;
            // Every id in this group becomes a MenuScreen whose rows come from buildSubmenu(id)
            // and whose title key comes from getScreenResourceKey(id). Menus 115, 130 and 140 have
            // no case in buildSubmenu here, so their rows come from the superclass.
            case 35:
            case 110:
            case 113:
            case 115:
            case 130:
            case 140:
            case 151:
            case 4095: {
                // menu style; the root menu (id 0) would get -19
                int style = -11;
                switch (id) {
                    case 0:
                        style = -19;
                        break;
                    default:
                        break;
                }
                MenuScreen menu = new MenuScreen(this);
                // Called only for its effect before the menu is filled; the returned bar is not
                // kept.
                MainScreenController.getOrCreateCommandBar(style);
                if (id == 0) {
                    Item2 header = MainScreenController.createAvatarRow();
                    menu.selectedIndex = 1;
                    Form2 content = buildSubmenu(id);
                    ScrollPane scroll = new ScrollPane(content, 0, 0);
                    scroll.setSelectable(true);
                    Layout layout = new Layout(new int[]{-200}, new int[]{-201, -200});
                    layout.setSelectable(true);
                    layout.place(header, 0, 0);
                    layout.place(scroll, 0, 1);
                    layout.drawGrid = false;
                    menu.setContent(layout, getScreenResourceKey(id), id, style, true);
                } else if (id != 110 && id != 115) {
                    Form2 content = buildSubmenu(id);
                    MainScreenController.applyCommandId(menu, content);
                    menu.setContent(content, getScreenResourceKey(id), id, style, true);
                    menu.relayout();
                } else {
                    // menus with the user's money bar on top
                    Form2 barBox = new Form2();
                    // A bar with a jagmoney column and a chips column, built by createUserBar with
                    // rating type 0. hasHeader is set before setContent, and this setContent
                    // overload takes the bar box as an extra argument.
                    barBox.add(createUserBar(new String[]{"jagmoney", "chips"}, 0));
                    barBox.setBordered(false);
                    barBox.setBackgroundColor(0);
                    menu.hasHeader = true;
                    Form2 content = buildSubmenu(id);
                    MainScreenController.applyCommandId(menu, content);
                    menu.setContent(content, id, style, barBox, getScreenResourceKey(id));
                    menu.relayout();
                }
                // Colour, title colour and border apply to every menu built in this case,
                // whichever branch filled it.
                menu.setBackgroundColor(4491451);
                menu.setTitleColor(-15713960);
                menu.setBordered(false);
                res = menu;
                break;
            }
            case 111:
                res = new RoomDetailsScreen(UserProperties.getNick());
                break;
            case 114:
            	res = createRankingScreen(2);
            	break;
            case 116:
            	res = new TransactionsScreen();
            	break;
            case 119:
            	res = createRankingScreen(1);
            	break;
            case 121:
                throw new RuntimeException("This method must be overrided in the game and return valid TournamentScreen implementation");
            case 210:
                res = new ChatOwner();
                break;
            case 211:
                res = new ChatScreen(null);
                break;
            case 220:
            	res = new MessagesScreen();
            	break;
            case 320: {
                // Prefilled with the saved nick. Input stops at 8 characters, and the width leaves
                // room for 8 of the font's widest characters, e.g. 8 × 7 = 56 when the widest
                // character is 7 wide.
                InputField field = new InputField(AccountSettings.getSavedNick());
                field.setEditable(true);
                field.setMaxLength(8);
                field.setWidth(8 * field.getFont().getMaxCharWidth());
                field.setAlign(3);
                ValueSaveScreen screen = new ValueSaveScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight(),
                        getScreenResourceKey(320), field);
                ChatItem caption = new ChatItem("_enternick:");
                caption.setAlign(3);
                // The caption is both the field's label and a separate item in the form, added
                // before the field.
                field.label = caption;
                Form2 form = new Form2();
                form.add(caption);
                form.add(field);
                // As in the menu case, the command bar for style -11 is obtained before setContent
                // receives the same style.
                MainScreenController.getOrCreateCommandBar(-11);
                screen.setMargins(0, 10, 0, 10);
                screen.setContent(form, getScreenResourceKey(320), 320, -11, true);
                screen.relayout();
                res = screen;
                break;
            }
            case 360:
                res = new ChatSettingsScreen();
                break;
            case 361:
                res = new InvitationSettingsScreen();
                break;
            case 500:
            	// 500 leaves res null, so null is returned and no id is set.
            	break;
            case 4094:
                DisplayManager.getScreenWidth();
                DisplayManager.getScreenHeight();
            	res = new LocalGameScreen();
            	break;
            default:
                // Superclass screens are returned directly and skip the setId below.
                return super.createScreen(id);
        }
        if (res != null) {
            res.setId(id);
        }
        return res;
    }
	
	/**
	 * Translates a command into the id of the screen to show; runCommand treats -1 as no mapping.
	 * For example, 500 maps to menu 110 and 527 to menu 113. Commands 505 and 506 call
	 * RankingData.destroy() before mapping to the ranking screens 119 and 114.
	 */
	protected static int mapCommandToAction(int command) {
        int action;
        switch (command) {
            case 1:
                action = 110;
                break;
            case 9:
                action = 220;
                break;
            case 18:
                action = 320;
                break;
            case 21:
                action = 111;
                break;
            case 23:
                action = 116;
                break;
            case 500:
                action = 110;
                break;
            case 505:
                action = 119;
                RankingData.destroy();
                break;
            case 506:
                action = 114;
                RankingData.destroy();
                break;
            case 507:
                action = 8;
                break;
            case 512:
                action = 151;
                break;
            case 527:
                action = 113;
                break;
            default:
                action = MainScreenController.mapCommandToAction(command);
                break;
        }
        return action;
    }
	
	/**
	 * Starts from the root panel and appends one row per entry; each row's int matches a command
	 * id handled by runCommand, e.g. '_fstgm' carries 504, which requests a quick game. Menu 300
	 * instead starts from the superclass's form and adds two rows, and unknown ids return the
	 * superclass form unchanged.
	 */
	protected Form2 buildSubmenu(int menuId) {
        Form2 form = MainScreenController.createRootPanel();
        switch (menuId) {
            case 0: {
                form.add(createActionRowWithFlag("_play", "_gamedescr", 1, true));
                form.add(createActionRow("_players", "", 40));
                form.add(createActionRow("_cshdsk", null, 22));
                form.add(createActionRow("_communictn", "_communictndescr", 2));
                form.add(createActionRow("_prfl", null, 21));

                form.add(createTextRow("_sharegame", 6, true, true));
                form.add(createActionRowWithFlag("_mgms", "_mgmsdescr", 5, true));

                form.add(createActionRow("_sttngs", "_sttngsdescr", 3));
                form.add(createActionRow("_hlp", "_hlpdescr", 4));
                form.add(createActionRow("_abt0", null, 7));
                break;
            }
            case 35: {
                form.add(createActionRow("_srchplr", null, 23));
                form.add(createTextRow("_topplayers", 41, true, false));
                form.add(createTextRow("_topfriends", 43, true, false));
                OnlineCountItem onlineCount = new OnlineCountItem();
                onlineCount.setAlign(6);
                form.add(createItemRow(onlineCount, 42, true, false));
                break;
            }
            case 110: {
                String version = AccountSettings.getAppVersion();
                String latestVersion = Logger.getLatestVersion();
                // The update row (command 529) is added only when compareVersions(latest,
                // installed) is positive; a zero or negative result adds nothing.
                if (MessageFormatter.compareVersions(latestVersion, version) > 0) {
                    form.add(createActionRow("_updatemidlet", null, 529));
                }

                form.add(createActionRow("_fstgm", null, 504));
                form.add(createActionRow("_gameslist", null, 533));

                // The sit-and-go and tournament rows appear only when TournamentService reports
                // such games, so the number of rows in this menu varies.
                if (TournamentService.hasSitAndGos()) {
                    form.add(createTextRow("_sitandgo _beta", 505, true, true));
                }
                if (TournamentService.hasScheduledTournaments()) {
                    form.add(createTextRow("_trnmnts _beta", 506, true, true));
                }
                form.add(createActionRow("_teamgames", null, 512));
                form.add(createActionRow("_mygames", null, 511));
                break;
            }
            case 113: { // Choose Games 
                form.add(createActionRow("_gamesordinary", null, 510));

                form.add(createActionRowWithFlag("_jmgms", null, 507, true));
                form.add(createActionRowWithFlag("_teamgames", null, 512, true));
                form.add(createActionRow("_mygames", null, 511));
                form.add(createActionRow("_cshdsk", null, 22));
                break;
            }
            case 151: {
                form.add(createActionRow("_mygames", null, 513));
                form.add(createActionRow("_runningames", null, 515));
                break;
            }
            case 300:
            	form = super.buildSubmenu(menuId);
                form.add(createActionRow("_invitationssettings", null, 531));
                form.add(createActionRow("_chat", null, 530));

            	break;
            case 4095: {
                Log session = ServiceEvents.getCurrent();
				// At a tournament table the menu offers tournament info (532) before leaving; at
				// other tables, leaving is followed by a games list row (524). The rows from
				// '_lobby' on are the same for both.
				if (TournamentHelper.isTournament(session.table.type)) {
					form.add(createActionRow("_tournamentinfo", null, 532));
					form.add(createActionRow("_leavegame", null, 522));
				} else {
					form.add(createActionRow("_leavegame", null, 522));
					form.add(createActionRow("_gameslist", null, 524));
				}
				form.add(createActionRow("_lobby", "_gamedescr", 1));
                form.add(createActionRow("_cshdsk", null, 22));
                form.add(createActionRow("_communictn", null, 8));
                form.add(createActionRow("_sttngs", null, 3));
                form.add(createActionRow("_checkcon", null, 525));
                // The debug report row (37, which shows screen 21) is left out while ratings are
                // locked.
                if (!UserProperties.isRatingsLocked()) {
                    form.add(createActionRow("_senddebug", null, 37));
                }
                break;
            }
            default: {
                return super.buildSubmenu(menuId);
            }
        }
        return form;
    }
	
	/**
	 * Title keys for the screens this class adds; createScreen passes them to setContent, and
	 * showTablesFilter passes them to the filter screen. Any other id defers to the superclass.
	 */
	public static String getScreenResourceKey(int screenId) {
		String key;
        switch (screenId) {
            case 102:
                key = "_tablesfilter";
                break;
            case 106:
                key = "_mygames";
                break;
            case 110:
                key = "_inetgame";
                break;
            case 113:
                key = "_choosegt";
                break;
            case 130:
                key = "_snglgame";
                break;
            case 140:
                key = "_hs";
                break;
            case 320:
                key = "_enternickw";
                break;
            case 4095:
                key = "_localmenu";
                break;
            default:
                key = MainScreenController.getScreenResourceKey(screenId);
                break;
        }
        return key;
	}
	
	/**
	 * A single session with ratings locked goes through RegistrationCheckScreen first; every other
	 * case, including no sessions at all, goes straight to openNextScreen.
	 */
	public static void openStartScreen() {
        if (ServiceEvents.getSessions().size() == 1 && UserProperties.isRatingsLocked()) {
            MainScreenController.showScreen(new RegistrationCheckScreen());
        } else {
            openNextScreen();
        }
    }
	
	/**
	 * Chat starts for the current session before the main screen becomes the root. When sessions
	 * exist, the first one is selected and shown, and its category fills gameCategory only if none
	 * is set, so a category already chosen through refreshGameList is kept.
	 */
	static void openNextScreen() {
        ChatUtil.start(ChatUtil.forSession(ServiceEvents.getCurrent()));

        Client.setRoot(ServiceEvents.getMainScreen(), true);

        if (ServiceEvents.getSessions().size() > 0) {
            Log first = (Log) ServiceEvents.getSessions().firstElement();
            ServiceEvents.select(0);
            Client.showScreen(ServiceEvents.getMainScreen(), true, 0x10, false);

			if (ServiceEvents.gameCategory == null) {
				ServiceEvents.gameCategory = first.getGameCategory();
			}
        }
    }
	
	/* create info bar depending on user state such as rating and jagmoney */
    public static Item2 createUserBar(final String[] columns, int ratingType) {
		// Builds the nick with a spacer, then a grid with two cells for each entry of columns; the
		// call is logged with the joined column names and rating type before anything is built.
		Logger.debug(new StringBuffer().append("createUserBar(").append(TimeFormat.join(columns)).append(", ").append(
				ratingType).append(")").toString());

        Font2 font = StringResources.getFont(2);

        // The outer form holds the nick label, the spacer and then the grid, and is not
        // selectable.
        Form2 userBar = new Form2(2);
        userBar.setSelectable(false);
        userBar.setAlign(1);
        ChatItem label = new ChatItem(UserProperties.getNick());
        label.setFont(font);
        label.textColor = 16776960;
        label.setAlign(2);
        userBar.add(label);
        Spacer rule = new Spacer();
        rule.setAlign(2);
        userBar.add(rule);

        // The grid has 2 × columns.length cells: each entry i puts its caption at (0, i) and its
        // value at (1, i). For {"jagmoney", "chips"}, entry 0 is ' JM: ' with the total jagmoney
        // next to ' _ingame: ' with the blocked jagmoney, and entry 1 does the same for chips.
        Layout grid = new Layout(Layout.filled(2, -201), Layout.filled(
				columns.length, -201));
        grid.setSelectable(false);
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            // Caption cell: the money columns get a ValueLabel with the total under the key
            // 'totaljm' or 'totalchips'. 'command' shows the team games text, and both 'ordinary'
            // and any unrecognised name show 'R: '.
            if (column.equals("jagmoney")) {
                label = new ValueLabel(" JM: ", new StringBuffer().append("").append(
						UserProperties.getTotalJm()).toString(), "totaljm");
            } else if (column.equals("chips")) {
                label = new ValueLabel(" Ch: ", new StringBuffer().append("").append(
						UserProperties.getTotalChips()).toString(), "totalchips");
            } else if (column.equals("command")) {
                label = new ChatItem(" _teamgames");
            } else if (column.equals("ordinary")) {
                label = new ChatItem("R: ");
            } else {
                label = new ChatItem("R: ");
            }
            label.setFont(font);
            label.textColor = 16777215;
            grid.place(label, 0, i);
            // Value cell: the money columns show the blocked amount. 'ordinary' shows the rating
            // for ratingType under the key 'rating' plus the type, e.g. 'rating1', with a rating
            // of 0 shown as '-'. 'command' and unrecognised names get an empty label.
            if (column.equals("jagmoney")) {
                label = new ValueLabel(" _ingame: ", new StringBuffer()
						.append("")
						.append(UserProperties.getBlockedJm()).toString(),
						"blockedjm");
            } else if (column.equals("chips")) {
                label = new ValueLabel(" _ingame: ", new StringBuffer()
						.append("")
						.append(UserProperties.getBlockedChips())
						.toString(), "blockedchips");
            } else if (column.equals("ordinary")) {
                String rating = "-";
                int pureRating = UserProperties.getRating(ratingType);
				if (pureRating != 0) {
					rating = String.valueOf(pureRating);
				}
                label = new ValueLabel("", String.valueOf(rating), new StringBuffer()
						.append("rating").append(ratingType).toString());
            } else {
                label = new ChatItem("");
            }
            label.setFont(font);
            label.textColor = 16777215;
            grid.place(label, 1, i);
        }
        userBar.add(grid);
        return userBar;
    }
    
    /**
     * Types 1 to 3 give a one-column bar; any other type yields null, which callers must handle.
     */
    public static Item2 createUserBarByType(int userBarType, int ratingType) {
        Item2 userBar;
        switch (userBarType) {
            case 1: // just jagmoney
                userBar = createUserBar(new String[]{"jagmoney"}, ratingType);
                break;
            case 2: // just chips
                userBar = createUserBar(new String[]{"chips"}, ratingType);
                break;
            case 3:
                userBar = createUserBar(new String[]{"ordinary"}, ratingType);
                break;
            default:
                userBar = null;
        }
        return userBar;
    }
    
	/**
	 * Passes its argument on unchanged. Callers use 2 for screen 114 and the primary item, and 1
	 * for screen 119 and the secondary item.
	 */
	private static BaseScreen createRankingScreen(int screenId) {
		return new TournamentListScreen(
				DisplayManager.getScreenWidth(),
				DisplayManager.getScreenHeight(),
				screenId);
		
	}
	
	public final BaseScreen getPrimaryItem() {
	    return createRankingScreen(2);
	}
	
	public final BaseScreen getSecondaryItem() {
		return createRankingScreen(1);
	}
	
	/**
	 * Subscribes to the tournament of that id; runCommand passes the current session's.
	 */
	public final void onTick(long tournamentId) {
	    TournamentService.subscribeTournament(tournamentId, 2, Boolean.TRUE, TournamentResultHandler.getInstance(), true);
	}
	
	/**
	 * Builds one TopListModel per entry in Keys.gameKinds, each carrying that kind's id, its name
	 * and the list type. One kind opens a dialog on that single model, several open one dialog
	 * over the array, and zero kinds show nothing. Type 1 (command 43) is headed '_topfriends';
	 * any other type, such as 2 from command 41, is headed '_topplayers'.
	 */
	private static void showTopList(int type) {
		TopListModel[] items = new TopListModel[Keys.gameKinds.length];
		for (int i = 0, n = items.length; i < n; i++) {
			items[i] = new TopListModel(Keys.gameKinds[i].gameId, type);
			items[i].name = Keys.gameKinds[i].name;
		}
		OccupantsDialog dialog = null;
		final String header = (type == 1) 
			? "_topfriends" 
			: "_topplayers";
		if (items.length == 1) {
			dialog = new OccupantsDialog(items[0], header);
		} else if (items.length > 1) {
			dialog = new OccupantsDialog(items, header);
		}
		if (dialog != null) {
			Client.register(dialog, null);
			Client.showScreen(dialog, true, Client.defaultTransition, true);
		}
	}
	
	/**
	 * Returns true when the command is handled here. Cases that break instead (5, and 527 for a
	 * registered user) continue to the mapping at the end. That mapping opens the mapped screen or
	 * defers to the superclass.
	 */
	protected final boolean runCommand(int commandId) {
		switch (commandId) {
			case 1:
				showInetGameMenu();
				return true;
			case 2:
			case 8:
				MainScreenController.openCommunication();
				return true;
			case 5:
				Logger.openUrl("http://games.example/game", false);
				break;
			case 15:
				showAlertSettings(1);
				return true;
			case 16:
				showAlertSettings(2);
				return true;
			case 21:
				// Screen 111 is built by createScreen as a RoomDetailsScreen for the user's own
				// nick.
				Client.openScreen(111, null, true);
				return true;
			case 32:
			case 33:
			case 34:
			case 35:
				MainScreenController.showHelpTopic(commandId);
				return true;
			case 37:
				Client.showScreen(Client.getScreen(21), true, Client.defaultTransition, true);
				return true;
			case 40:
				// Menu 35 holds the top players, top friends and online players rows (commands 41,
				// 43 and 42).
				Client.openScreen(35, null, false);
				return true;
			case 41:
				showTopList(2);
				return true;
			case 42: {
				// Online players use the same OccupantsDialog as the top lists, with the model
				// filtered to ONLINE.
				OnlinePlayersModel model = new OnlinePlayersModel();
				model.filter = PlayerFilter.ONLINE;
				OccupantsDialog dialog = new OccupantsDialog(model, "_onlineplayersheader");
				Client.register(dialog, null);
				Client.showScreen(dialog, true, Client.defaultTransition, true);
				return true;
			}
			case 43:
				// Guests get the registration dialog instead of the friends list, and the command
				// still counts as handled.
				if (AppSession.isRegistered()) {
					showTopList(1);
				} else {
					MainScreenController.createRegistrationDialog();
				}
				return true;
			case 504:
				requestQuickGame();
				return true;
			case 507:
			case 508:
			case 510:
			case 513:
			case 514:
			case 515:
			case 524:
				// These commands refresh the game list only for registered users; refreshGameList
				// takes the category from the command id, e.g. 508 sets 'chips'.
				if (UserProperties.checkRegistered()) {
					refreshGameList(commandId);
				}
				return true;
            case 511:
                    if(UserProperties.checkRegistered()) {
                        // A screen 106 that is already registered is reused; a new one is created
                        // and registered only when none is found.
                        MyGamesScreen myGames = (MyGamesScreen) Client.findScreen(106);
                        if (myGames == null) {
                            myGames = new MyGamesScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight());
                            Client.register(myGames, myGames.getTitle());
                        }
                        Client.showScreen(myGames, true, Client.defaultTransition, true);
                    }
                return true;
			case 521: { // singleLoadTitle
				// The same SaveLoadScreen class serves both cases: 2 with the load title here, and
				// 1 with the save title in case 526.
				SaveLoadScreen screen = new SaveLoadScreen("_singleloadtitle", 2);
                Client.register(screen, screen.getTitle());
                Client.showScreen(screen, true, Client.defaultTransition, true);
				return true;
			}
			case 522:
				ServiceEvents.leaveTable();
				return true;
			case 523:
				return true;
			case 525: { // singleCheckConnection
				ConnectionCheckScreen screen = new ConnectionCheckScreen();
				Client.register(screen, screen.getTitle());
				Client.showScreen(screen, true, Client.defaultTransition, true);
				return true;
			}
			case 526: { // singleSaveTitle
				SaveLoadScreen screen = new SaveLoadScreen("_singlesavetitle", 1);
				Client.register(screen, screen.getTitle());
				Client.showScreen(screen, true, Client.defaultTransition, true);
				return true;
			}
			// For a guest, the command only asks to register; otherwise it maps to menu 113 below.
			case 527:
				if (!UserProperties.checkRegistered()) {
					return true;
				}
				break;
			case 529:
				Client.showDialog(
						"_info",
						"_wanttoupdate",
						new String[0],
						new int[0],
						new UpdateMidletScreen(),
						3,
						0,
						-10, 0, 100099);
				return true;
			case 530:
				// 530 and 531 show screens 360 and 361, the chat and invitation settings screens
				// from createScreen; menu 300 adds the rows for both.
				Client.showScreen(Client.getScreen(360), true, Client.defaultTransition, true);
				return true;
			case 531:
				Client.showScreen(Client.getScreen(361), true, Client.defaultTransition, true);
				return true;
			case 532: {
				// An open tournament screen (121) is simply shown. Otherwise, the current
				// session's tournament is subscribed through onTick, and nothing happens when
				// there is no session or no tournament id.
				BaseScreen screen = Client.findScreen(121);
				if (screen == null) {
					Log session = ServiceEvents.getCurrent();
					if (session != null && session.getTournamentId() != null) {
						onTick(session.getTournamentId().longValue());
					}
				} else {
					Client.showScreen(screen, true, Client.defaultTransition, true);
				}
				return true;
			}
			case 533:
				// Unlike the other list commands, 533 clears the game list first, even for guests.
				// The refresh then keeps the current category, because refreshGameList has no case
				// for 533.
				ServiceEvents.clearGameList();
				if (UserProperties.checkRegistered()) {
					refreshGameList(commandId);
				}
				return true;
			default:
				break;
		}
		// For example, command 18 maps to 320 and opens the nick entry screen, and 527 from a
		// registered user maps to menu 113.
		final int action = mapCommandToAction(commandId);
	    if (action == -1) {
	        return super.runCommand(commandId);
	    }
	    Client.getScreen(action);
	    Client.showScreenById(action, true, Client.defaultTransition, true);
	    return true;
	}
	
	private static void showInetGameMenu() {
		// Opens menu 110 with an InetMenuAction; this is reached from command 1 and from onEnter.
		Client.openScreen(110, new InetMenuAction(), true);
	}
	
	public static void requestQuickGame() {
		GameService.requestQuickGameParameters(new Integer(2));
	}
	
	/**
	 * Types 1 and 2 come from commands 15 and 16; each call creates and registers a new
	 * MatchScreen.
	 */
	private static void showAlertSettings(int type) {
		MatchScreen screen = new MatchScreen(type);
		Client.register(screen, screen.getTitle());
		Client.showScreen(screen, true, Client.defaultTransition, true);
	}
	
	/**
	 * Sets ServiceEvents.gameCategory from the command: 507 jagmoney, 508 chips, 510 ordinary, and
	 * 513 to 515 command. For 513 to 515 it also stores which command in myGamesCommand, and other
	 * ids such as 524 keep the current category. Game list screen 8 is then reused if it is
	 * registered, otherwise obtained through getScreen, and shown.
	 */
	public static void refreshGameList(int commandId) {
		switch (commandId) {
			case 507:
        		ServiceEvents.gameCategory = "jagmoney";
				break;
			case 508:
				ServiceEvents.gameCategory = "chips";
				break;
			case 510:
				ServiceEvents.gameCategory = "ordinary";
				break;
			case 513:
			case 514:
			case 515:
				ServiceEvents.gameCategory = "command";
				ServiceEvents.myGamesCommand = commandId;
				break;
			default:
				break;
		}
		
	    GameListScreen list = 
        		(GameListScreen) Client.findScreen(8);
	    
        if(list == null) {
            list = (GameListScreen) Client.getScreen(8);
        }
        Client.showScreen(list, true, Client.defaultTransition, true);
	}
	
	public Log startSession(TableInfo tableInfo, StatusInfo statusInfo) {
		return null;
	}
	
	public Log restoreSession(TableInfo tableInfo, StatusInfo statusInfo) {
		return null;
	}      
	
	/**
	 * The first call creates, registers and shows screen 101. Later calls update it, passing only
	 * whether kind equals 2.
	 */
	public static void showTableSettings(ParameterSnapshot[] data, int kind) {
		PlayerSnapshotScreen screen = 
			(PlayerSnapshotScreen) Client.findScreen(101);
        if(screen== null) {
        	screen = new PlayerSnapshotScreen(data, 2, kind);
        	Client.register(screen, screen.getTitle());
            // Uses transition 16 and returns without calling update, since the new screen already
            // received data in its constructor.
            Client.showScreenById(101, true, 16, true);
            return;
        }
		screen.update(data, 2, kind == 2);
	}
	
	public static void showTablesFilter(ParameterSnapshot[] data) {
		TablesFilterScreen screen = 
			(TablesFilterScreen) Client.findScreen(102);
        if(screen==null) {     
        	screen = new TablesFilterScreen(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight(),
        			getScreenResourceKey(102), data);
        	Client.register(screen, screen.getTitle());
        	// Returns without update for the same reason: the new screen was built with the data.
        	Client.showScreenById(102, true, 16, true);
        	return;
        }
        // Later calls hand the new data to the existing screen, passing false.
        screen.update(data, false);
	}
	
	public PaymentInfo getPaymentInfo() {
		return null;
	}
	
	protected final CommandBar createCommandBar() {
		return new CommandBar(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight());
	}
	
	public static Form2 createRootBox() {
		Form2 form = MainScreenController.createRootPanel();
		// The minimum row height is two thirds of the soft key height, in integer arithmetic: a
		// soft key height of 32 gives 64 / 3 = 21.
		form.setMinRowHeight((AppConfig.getSoftkeyHeight() << 1) / 3);
		return form;
	}
	
	/**
	 * Returns -1, meaning no icon, for 500, 516 to 519, 529 and 1000. Some commands share an icon:
	 * 506 and 532 both use 11, and 510, 524, 527 and 533 all use 29. Ids not listed go to the
	 * superclass.
	 */
	public final int mapMenuIdToIcon(int menuId) {
        int icon = -1;
        switch (menuId) {
            case 500:
            case 516:
            case 517:
            case 518:
            case 519:
            case 529:
            case 1000:
                break;
            case 504:
                icon = 10;
                break;
            case 505:
                icon = 42;
                break;
            case 506:
            case 532:
                icon = 11;
                break;
            case 507:
                icon = 4;
                break;
            case 508:
                icon = 0;
                break;
            case 510:
            case 524:
            case 527:
            case 533:
                icon = 29;
                break;
            case 511:
                icon = 5;
                break;
            case 512:
                icon = 12;
                break;
            case 522:
                icon = 26;
                break;
            case 523:
                icon = 25;
                break;
            case 525:
                icon = 21;
                break;
            case 530:
                icon = 30;
                break;
            case 531:
                icon = 36;
                break;
            default:
                icon = super.mapMenuIdToIcon(menuId);
                break;
        }
        return icon;
    }
	
	public String getPromptText(TableInfo info) {
		return ".\n";
	}
	
	public abstract java.lang.String getFooterText(TableInfo info);	
	
	public final void showError(Status response) {
		showErrorDialog(response, null, null);
	}
	
	/**
	 * A missing head or message defaults to '_err' or to the response's own message. Codes 30 and
	 * 41 offer a single '_buyvip' button (action 1) with a VIPPurchaseScreen, code 46 shows
	 * nothing, and every other code shows a plain error. Each dialog call holds DisplayManager's
	 * lock.
	 */
	public static void showErrorDialog(Status response, String head, String msg) {
		if (head == null) {
			head = "_err";
		}
		if (msg == null) {
			msg = response.message;
		}
        switch (response.code) {
            case 30:
            case 41:
            {
                String buttons[] = {
                        "_buyvip"
                };
                int actions[] = {
                        1
                };
                VIPPurchaseScreen vipPurchaseScreen = new VIPPurchaseScreen();
                synchronized (DisplayManager.getLock()) {
                    Client.showDialog(head, msg, buttons, actions, vipPurchaseScreen, -1, -1, -14,0);
                }
            }
            break;
            case 46:
                break;
            default:
                synchronized (DisplayManager.getLock()) {
                    Client.showError(msg);
                }
        }
	}
	
	public final void onEnter() {
		// Entering opens the internet game menu, as command 1 does.
		showInetGameMenu();
	}
	
	public final void onLeave() {
		// Unlike screen 111 from createScreen, this RoomDetailsScreen is set to mode 2 and
		// registered without a title before it is shown.
		final RoomDetailsScreen screen = 
			new RoomDetailsScreen(UserProperties.getNick());
    	screen.mode = 2;
    	Client.register(screen, null);
    	Client.showScreen(screen, true, Client.defaultTransition, true);
	}
	
	public final void onInput(String text) {
		ChatUtil.sendText(text);
	}
}
