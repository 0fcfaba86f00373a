/*
 * Shows one tournament on four tabs (info, players, tables and prizes) and keeps them in step with
 * server data. onTournamentInfo is the entry point. Under the display lock it merges the response
 * into tournamentState, registers this screen for tournament events, rebuilds the header bar and
 * refreshes every tab. The info pane is built once and then only updated, the prize pane is built
 * once and never refreshed, and the players and tables panes are rebuilt on every response. onTick
 * sends at most one subscription per tab, and only for the tab that is selected. The action button
 * and the command bar follow the info's state, phase and regState.
 */
package unnamed;

import java.util.Vector;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public abstract class TournamentScreen extends BaseScreen implements ActionListener, MarkerA, nh {

	/**
	 * Per-tab flags that onTick sets once it has sent that tab's subscription, so each request
	 * goes out at most once per screen; infoSent alone starts true, so onTick never requests the
	 * info tab.
	 */
	private boolean infoSent = true;
	private boolean playersSent = false;
	private boolean tablesSent = false;
	private boolean prizesSent = false;
	
	/**
	 * Sum of the onTick elapsed values since the last check; it is reset to 0 each time it passes
	 * 1500.
	 */
	private long elapsedMillis = 0;

    /**
     * Merged tournament data, null until the first onTournamentInfo call; every pane builder and
     * onTick's subscriptions read it, so they rely on a response having arrived.
     */
    TournamentData tournamentState;
	
	private Layout mainLayout;
	/**
	 * Header bar, replaced on every response and placed in row 0 of mainLayout.
	 */
	private Item2 headerPane = null;

	private TabContainer tabs;
	private ChatItem titleLabel;

	private SectionPanel infoTab;
	private ChatItem prizePoolCaption;
	private ChatItem prizePoolLabel;
    private ChatItem guaranteedLabel;
    private ChatItem rebuyAddonLabel;
    private Label registrationLabel;
	private CountdownTimerItem registrationTimer;
	private ChatItem entrantsValue;
	private ChatItem playersLabel;
	private CountdownTimerItem totalTimer;
	private CountdownTimerItem breakTimer;
	private Label tournamentIdLabel;
	private Layout bottomLayout;

	private ActionButton actionButton;

	private SectionPanel playersTab;
	/**
	 * Cleared at the end of createMembersPane.
	 */
	boolean membersDirty;

	private SectionPanel tablesTab;
	/**
	 * Maps each cell placed in the tables table to the MatchSet of its row, so a cell can be
	 * traced back to its table entry.
	 */
	private Hashtable rowEntries = new Hashtable();

	private SectionPanel prizesTab;

	private CommandBar actionHolder;

	/**
	 * Two-column prize table, built once by buildPrizesPane.
	 */
	private Layout prizeTable;
	
    public TournamentScreen() {
		// One column, two rows: row 0 takes the header bar that onTournamentInfo places, and row 1
		// holds the tabs.
		mainLayout = new Layout(new int[]{ -200 }, new int[]{ -201, -200 });
		mainLayout.setCompact(true);
		mainLayout.setSpacing(0,0,0);

		tabs = new TabContainer();
		tabs.setFullscreen(true);

		infoTab = new SectionPanel();
		ChatItem infoHeader = createHeaderLabel("_info");
		infoHeader.textColor = 0x000000;
		tabs.addTab(infoTab, infoHeader);

		playersTab = new SectionPanel();
		// Static font setting shared by every item TextItemFactory creates, including the player
		// and prize cells made later.
		TextItemFactory.labelFont = textFont;
		ChatItem playersHeader = createHeaderLabel("_players");
		playersHeader.textColor = 0x000000;
		tabs.addTab(playersTab, playersHeader);

		ChatItem tablesHeader = createHeaderLabel("_tables");
		tablesHeader.textColor = 0x000000;
        tablesTab = new SectionPanel();
		tabs.addTab(tablesTab, tablesHeader);

		ChatItem prizesHeader = createHeaderLabel("_prizes");
		prizesHeader.textColor = 0x000000;
        prizesTab = new SectionPanel();
		tabs.addTab(prizesTab, prizesHeader);

        tabs.setListener(this);
        mainLayout.place(tabs, 0, 1);
		// The command bar is fetched with the same -23 that setContent receives.
		actionHolder = MainScreenController.getOrCreateCommandBar(-23);
        setContent(mainLayout, "", 121, -23, true);
        this.initialized = true;
		// tournamentState is still null here, so the command bar starts disabled and unfocusable.
		updateActionBar();
    }

    /**
	 * Sets the screen data from a response.
	 */
	public final void onTournamentInfo(Status response, TournamentInfo data) {
    	Logger.getInstance().log("Tournament response");
    	
		// The whole refresh holds DisplayManager's lock; updateInfoPaneLayout and updateButton
		// take it again, which a Java monitor allows on the same thread.
		synchronized (DisplayManager.getLock()) {
			// Every tab is marked inactive; onTick marks a tab active again only when it sends
			// that tab's subscription.
			infoTab.setActive(false);
			playersTab.setActive(false);
			tablesTab.setActive(false);
			prizesTab.setActive(false);

			// Timers exist only after createInfoPane has run once, so they are stopped only when
			// an earlier state and new data are both present; on the first response stopTimers
			// would dereference null timers.
			if (tournamentState != null && data != null) {
	    		Logger.getInstance().log("Clean timers by tournament response");
				stopTimers();
			}
			
            // parseFrom returns the object it filled, which lets the first response create and
            // fill the state in one expression.
            if (tournamentState != null) {
				tournamentState.parseFrom(data);
            } else {
				tournamentState = new TournamentData().parseFrom(data);
            }

            TournamentService.addEventHandler(this);

			headerPane = GameMenuHandler.createUserBar(
				new String[] { TournamentHelper.getMoneyTypeName(tournamentState) },
				tournamentState.info.ratingType.intValue());

			mainLayout.place(headerPane, 0, 0);

			// With null data the panes are redrawn from the stored state without restarting any
			// countdown.
			boolean updateStart = (data != null);
			boolean updateTimers = (data != null);
			
			// The info pane must come first: it creates titleLabel and sets its text, and the
			// players, tables and prize panes copy that title.
			createInfoPane(updateStart, updateTimers);
			
			createMembersPane();

			createTablesPane();

			buildPrizesPane();
			
			updateActionBar();
		}
	}

	private void buildPrizesPane() {
		// Built only once. If the prize tab already has a layout the method returns, so later
		// responses leave the prizes as first shown.
		Layout prizesPaneLayout = (Layout) prizesTab.getLayout();
		if (prizesPaneLayout == null) {
			prizesPaneLayout = new Layout(new int[]{ -200 }, new int[]{ -201, -200 });
			prizesPaneLayout.place(copyTitle(), 0, 0);
			prizesPaneLayout.setSpacing(0, 0, 0);
			prizesTab.setLayout(prizesPaneLayout);
		}
		else {
			return;
		}			

		Vector prizes = tournamentState.prizes;
		// One row per prize, with row sizes from Layout.filled; an empty prize list gives a table
		// with headers only.
		prizeTable = new Layout(new int[]{ -201, -200 }, Layout.filled(prizes.size(), -201), true, true);
		int cols = prizeTable.getColumnCount();
		for (int col=0; col<cols; col++) {
			ChatItem header = null;
			switch (col) {
				case 0:
					header = MessageListener2.newTextItem("_position");
					header.textColor = 0x000000;
					break;
				case 1:
					header = MessageListener2.newTextItem("_prize");
					header.textColor = 0x000000;
					break;
			}
			prizeTable.setHeader(header, col);
			prizeTable.getHeader(col).setAlign(Graphics.LEFT);
		}

		for (int row = 0; row < prizes.size(); row++) {
			PrizeInfo prize = (PrizeInfo) prizes.elementAt(row);
			// Column 0 shows the place number and column 1 the prize text, in the order of
			// tournamentState.prizes.
			prizeTable.place(TextItemFactory.create(String.valueOf(prize.place), false, null), 0, row);
			prizeTable.place(TextItemFactory.create(prize.prize, false, null), 1, row);
		}
		RowStyler.applyAlternatingStyles(prizeTable);
		
		prizesPaneLayout.place(prizeTable, 0, 1);
	}

	private ChatItem createHeaderLabel(String text) {
		ChatItem label = new ChatItem((byte) 0);
		label.setFont(textFont);
		label.setText(text);
		return label;
	}
	
	/** The title for the other tabs: an item stands in one place only. */
	private Label copyTitle() {
		// Reads titleLabel, which exists only after createInfoPane, and copies its current text,
		// so later title changes do not reach the copies.
		Label title = createValueLabel(titleLabel.getText());
		title.textColor = titleLabel.textColor;
		title.setAlign(3);
		return title;
	}

	private Label createValueLabel(String text) {
		Label label = new Label();
		label.setFont(textFont);
		label.setText(text);
		return label;
	}
	
	private void createInfoPane(boolean updateStart, boolean updateTimers) {
		// The layout is built only when the info tab has none; later calls skip straight to
		// updateInfoPaneLayout.
		Layout infoPaneLayout = (Layout) infoTab.getLayout();
		if (infoPaneLayout == null) {
			// Five rows: timers, the caption and value labels, registration and entrants, row 3
			// for the action or stats button placed by setActionButton or showStatsOnly, and row 4
			// for the scrolling description.
			int rows[] = { -201, -201, -201, -201, -200 };
			infoPaneLayout = new Layout(new int[]{ -200 }, rows);
			infoPaneLayout.setFill(true);
			infoPaneLayout.bgColor = 0x2F333E;
			infoTab.setLayout(infoPaneLayout);

			int cols[] = { -50, -200 };
			rows = new int[] { -201 };
			Layout topPaneLayout = new Layout(cols, rows);
			topPaneLayout.setFill(true);
			totalTimer = new CountdownTimerItem();
			totalTimer.setFont(textFont);
			totalTimer.setAlign(6);
			totalTimer.setMargins(2, 2, 2, 2);
			topPaneLayout.place(totalTimer, 0, 0);

			breakTimer = new CountdownTimerItem();
			breakTimer.setFont(textFont);
			breakTimer.setAlign(8);
			breakTimer.setMargins(2, 2, 2, 2);
			topPaneLayout.place(breakTimer, 1, 0);

			Form2 labelPane = new Form2();
			titleLabel = createValueLabel("");
			titleLabel.textColor = 0xFFD200;
			titleLabel.setAlign(3);
			labelPane.add(titleLabel);

			prizePoolCaption = createValueLabel("_prizepool");
			prizePoolCaption.setAlign(3);
			labelPane.add(prizePoolCaption);

			prizePoolLabel = createValueLabel("");
			prizePoolLabel.textColor = 0xFFD200;
			prizePoolLabel.setAlign(3);
			labelPane.add(prizePoolLabel);

			guaranteedLabel = createValueLabel("");
			guaranteedLabel.setAlign(3);
			labelPane.add(guaranteedLabel);

			// The bonus line is added only at build time, so its amount stays as computed from the
			// first response.
			long bonusPrize = TournamentHelper.getBonusPrizePool(tournamentState);
			if (bonusPrize > 0) {
				Label label = createValueLabel(
						"(" + bonusPrize + TournamentHelper.getMoneySuffix(tournamentState.info) + " _bonusprizepool)");
				label.setAlign(3);
				labelPane.add(label);
			}

			// rebuyAddonLabel is created only when rebuys are allowed at build time and otherwise
			// stays null; updateInfoPaneLayout checks canRebuy again before writing to it.
			if (TournamentHelper.canRebuy(tournamentState)) {
				rebuyAddonLabel = createValueLabel("");
				rebuyAddonLabel.setAlign(3);
				labelPane.add(rebuyAddonLabel);
			}

			cols = new int[] { -200, -200 };
			rows = new int[] { -201 };
			Layout regPaneLayout = new Layout(cols, rows);
			regPaneLayout.setFill(true);
			regPaneLayout.bgColor = 0x2F333E;

			Form2 registrationPane = new Form2();
			registrationLabel = createValueLabel("");
			registrationPane.add(registrationLabel);

			registrationTimer = new CountdownTimerItem();
			registrationTimer.setFont(textFont);
			registrationTimer.setAlign(4);
			registrationTimer.setMargins(2, 2, 2, 2);
			registrationPane.add(registrationTimer);
			regPaneLayout.place(registrationPane, 0, 0);

			Form2 entrantsPane = new Form2();
			playersLabel = createValueLabel("");
			entrantsPane.add(playersLabel);

			entrantsValue = createValueLabel("");
			entrantsValue.textColor = 0xFFD200;
			entrantsPane.add(entrantsValue);

			regPaneLayout.place(entrantsPane, 1, 0);


			// Button
			actionButton = null;

			// Row 0 is cleared on every update by updateInfoPaneLayout; row 1 holds the
			// description and tournament id.
			bottomLayout = new Layout(new int[]{ -200 }, new int[]{ -201, -201 });

			tournamentIdLabel = new Label("");
			tournamentIdLabel.setFont(textFont);
			tournamentIdLabel.setMargins(2, 2, 2, 2);
			bottomLayout.place(tournamentIdLabel, 0, 1);

			ScrollPane scrollPane = new ScrollPane(bottomLayout);
			scrollPane.setAlign(Graphics.BOTTOM);

			infoPaneLayout.place(topPaneLayout, 0, 0);
			infoPaneLayout.place(labelPane, 0, 1);
			infoPaneLayout.setSpacing(0, 1, 0);
			infoPaneLayout.place(regPaneLayout, 0, 2);
			// Row 3 stays empty until the button logic fills it; its cell is right-aligned ahead
			// of time.
			infoPaneLayout.getCell(0, 3).setAlign(Graphics.RIGHT);
			infoPaneLayout.place(scrollPane, 0, 4);
		}
		updateInfoPaneLayout(updateStart, updateTimers);
	}
	
	private void updateInfoPaneLayout(boolean updateStart, boolean updateTimers) {
    	Logger.getInstance().log("updateInfoPaneLayout: " + updateStart + " " + updateTimers);
		TournamentInfo info = tournamentState.info;
		long scheduledStart = 0L;
		
		synchronized (DisplayManager.getLock()) {
			// Each state sets the three timers and the player labels. States 2 to 4 show the
			// scheduled start when details.kind is 2, state 5 shows running play and break times,
			// 6 shows "_tournamentover", 7 shows "_tournamentaborted", and any other state stops
			// every timer.
			switch (info.state) {
				case 2:
					if (info.details.kind == 2) {
						scheduledStart = TournamentHelper.getStartTime(tournamentState);
						// The text is the formatted date, a comma and a space, then the formatted
						// time.
						String startTimeText = TournamentHelper.formatDate(scheduledStart) + "," + " " + TournamentHelper.formatTime(scheduledStart);
						totalTimer.setText(startTimeText);

						// start reg timer
						if (updateTimers && info.regStart != null) {
							// State 2 counts down to regStart under "_openregtimeout"; state 3
							// uses the same timer under "_closeregtimeout ".
							registrationLabel.setText("_openregtimeout");
							registrationTimer.setPrefix("_through ");
							registrationTimer.start(info.regStart.longValue(), true);
						}

						if (updateStart && info.startTime != null) {
							breakTimer.setPrefix("_starttimeout " + "_through ");
							breakTimer.start(info.startTime.longValue(), true);
						}
					}

					// max count of players in tournament
					Integer maxPlayers = TournamentHelper.getMemberCount(tournamentState.profiles);
					if (maxPlayers != null) {
						playersLabel.setText(MessageFormatter.format("_maxplayers", new String[]{maxPlayers.toString()}));
					} else {
						playersLabel.setText("_playersamount");
					}
					entrantsValue.setText(String.valueOf(info.playerCount));
					break;
				case 3:
					if (info.details.kind == 2) {
						scheduledStart = TournamentHelper.getStartTime(tournamentState);
						String startTimeText = TournamentHelper.formatDate(scheduledStart) + "," + " "
								+ TournamentHelper.formatTime(scheduledStart);
						totalTimer.setText(startTimeText);

						// start registration timer
						if (updateTimers && info.regStart != null) {
							registrationLabel.setText("_closeregtimeout ");
							registrationTimer.setPrefix("_through ");
							registrationTimer.start(info.regStart.longValue(), true);
						}

						if (updateStart && info.startTime != null) {
							breakTimer.setPrefix("_starttimeout " + "_through ");
							breakTimer.start(info.startTime.longValue(), true);
						}
					}

					// max count of players in tournament
					maxPlayers = TournamentHelper.getMemberCount(tournamentState.profiles);
					if (maxPlayers != null) {
						playersLabel.setText(MessageFormatter.format("_maxplayers", new String[] { maxPlayers.toString() }));
					} else {
						playersLabel.setText("_playersamount");
					}
					entrantsValue.setText(String.valueOf(info.playerCount));
					break;
				case 4:
					if (info.details.kind == 2) {
						scheduledStart = TournamentHelper.getStartTime(tournamentState);
						String startTimeText = TournamentHelper.formatDate(scheduledStart) + "," + " " + TournamentHelper.formatTime(scheduledStart);
						totalTimer.setText(startTimeText);

						// stop reg timer
						registrationLabel.setText("");
						registrationTimer.setPrefix("");
						registrationTimer.stop();
						registrationTimer.setText("");

						if (updateStart && info.startTime != null) {
							breakTimer.setPrefix("_starttimeout " + "_through ");
							breakTimer.start(info.startTime.longValue(), true);
						}
					}

					// max count of players in tournament
					maxPlayers = TournamentHelper.getMemberCount(tournamentState.profiles);
					if (maxPlayers != null) {
						playersLabel.setText(MessageFormatter.format("_maxplayers", new String[] { maxPlayers.toString() }));
					} else {
						playersLabel.setText("_playersamount");
					}
					entrantsValue.setText(String.valueOf(info.playerCount));
					break;
				case 5:
					Logger.getInstance().log("updateStateTime = " + updateTimers);
					Logger.getInstance().log("info.playTimeout = " + info.playTimeout);
					if (updateTimers && info.playTimeout != null) {
						totalTimer.setPrefix("_totaltime ");
						// The total play timer runs from playTimeout and is started only on
						// responses that carry data.
						totalTimer.start(info.playTimeout.longValue(), false);
					}
					
					updateBreakStatusTimer();

					// Clear the registration timer
					registrationLabel.setText("");
					registrationTimer.setPrefix("");
					registrationTimer.stop();
					registrationTimer.setText("");

					playersLabel.setText("_playersamount");
					// Shows seated and registered counts: 40 seated of 45 players gives "40(45)".
					entrantsValue.setText(info.seatedCount +"(" + info.playerCount + ")");
					break;
				case 6:
					if (info.playTimeout != null) {
						if (updateTimers) {
							totalTimer.setPrefix("_totaltime ");
							totalTimer.start(info.playTimeout.longValue(), false);
						}
					}

					if (updateTimers) {
						totalTimer.stop();
					}
					
					breakTimer.stop();
					breakTimer.setText("_tournamentover");
					
					playersLabel.setText("");
					entrantsValue.setText("");

					// Stop the registration timer
					registrationLabel.setText("");
					registrationTimer.setPrefix("");
					registrationTimer.stop();
					registrationTimer.setText("");
					break;
				case 7:
					totalTimer.stop();
					totalTimer.setPrefix("");
					totalTimer.setText("");
					
					breakTimer.stop();
					breakTimer.setText("_tournamentaborted");

					// stop timers
					registrationLabel.setText("");
					registrationTimer.setPrefix("");
					registrationTimer.stop();
					registrationTimer.setText("");
					break;
				// An unlisted state clears all three timers and the registration label.
				default:
		    		Logger.getInstance().log("Clean timers by update info pane");
					stopTimers();
					break;
			}
			
			// Title
			titleLabel.setText(info.name);

			// Prize pool
			String prizeText = "";
			Integer prize = info.prizePoolValue;
			// Three cases: cash plus tickets formats prizePoolText with the ticket count (a null
			// count gives 0), a numeric pool gets the money suffix (500 becomes "500" plus the
			// suffix), and otherwise the raw prizePoolText is shown.
			if (TournamentHelper.isCashAndTicket(tournamentState.profiles)) {
				int ticketCount = (info.ticketCount != null ? info.ticketCount.intValue() : 0);
				prizeText = MessageFormatter.format("_prizepoolticket", new String[] {
					info.prizePoolText, String.valueOf(ticketCount) });
			} else if (prize != null) {
				prizeText = String.valueOf(prize) + TournamentHelper.getMoneySuffix(tournamentState.info);
			} else {
				prizeText = info.prizePoolText;
			}
			prizePoolLabel.setText(prizeText);

			if (TournamentHelper.canRebuy(tournamentState)) {
				Integer rebuys = tournamentState.info.rebuys;
				Integer addons = tournamentState.info.addons;
				// The rebuy/addon line is written only when both counts are known; otherwise it
				// keeps its previous text.
				if (rebuys != null && addons != null) {
					prizeText = MessageFormatter.format("_rebuysaddons", String.valueOf(rebuys
							.intValue()), String.valueOf(addons.intValue()));
					rebuyAddonLabel.setText(prizeText);
				}
			}

			long guaranteedPrize = TournamentHelper.getPrizePool(tournamentState);
			// The guaranteed line is written only for a positive pool and is never cleared, so a
			// later zero keeps the earlier text.
			if (guaranteedPrize > 0) {
				String text = "(" + guaranteedPrize + TournamentHelper.getMoneySuffix(tournamentState.info) + " _guaranteed)";
				guaranteedLabel.setText(text);
			}
			
			// A description of "Sunday" with id 7 gives "Sunday", a newline, then "_tournamentid:
			// 7".
			if (info.description != null && info.description.length() != 0) {
				tournamentIdLabel.setText(info.description + "\n_tournamentid: " + info.id);
			} else {
				tournamentIdLabel.setText("_tournamentid: " + info.id);
			}
			
			// The button logic runs on every info update because its choice depends on state,
			// phase and regState.
			updateButton();
			
			bottomLayout.place(null, 0, 0);
		}
	}

	/**
	 * Shows the break status only when the profiles mark the tournament as on break.
	 */
	private void updateBreakStatusTimer() {
		TournamentInfo info = tournamentState.info;
		if (TournamentHelper.isOnBreak(tournamentState.profiles)) {
			// breakState 1 counts down the current break, 2 counts down to the next break, and 3
			// shows a fixed waiting message; any other value leaves the timer unchanged.
			if (info.breakState == 1) {
				breakTimer.setPrefix("_breakinprogress ");
				breakTimer.setText("");
            	Logger.getInstance().log("*********\nTournamentScreen.updateBreakStatusTimer()" + tournamentState.getRemainingTime() + "\n*********");
				breakTimer.start(tournamentState.getRemainingTime(), true);
			} else if (info.breakState == 3) {
				breakTimer.setPrefix("");
				breakTimer.setText("_trnbreakwaitingshortmsg");
				breakTimer.stop();
			} else if (info.breakState == 2) {
				breakTimer.setPrefix("_nextbreak ");
				breakTimer.setText("");
				breakTimer.start(tournamentState.getRemainingTime(), true);
			}
		} else {
			breakTimer.setPrefix("");
			breakTimer.setText("");
			breakTimer.stop();
		}
	}
	
	protected abstract Item2 createContentPane();

	protected final Item2 getContentPane() {
		// Delegates to the subclass hook, so each call builds the content anew.
		return createContentPane();
	}
	
	protected final void onTick(int elapsed) {
		super.onTick(elapsed);
		// Ticks add up until they pass 1500 ms. With 500 ms ticks the sums run 500, 1000, 1500,
		// 2000, so the check runs on the fourth tick and the sum resets to 0.
		elapsedMillis += elapsed;
		if (elapsedMillis > 1500) {
			// Only the selected tab is handled; an unselected tab waits until the user opens it
			// and a check falls due.
			switch (tabs.selectedIndex) {
				case 0:
					if (!infoSent) {
						// The id comes from tournamentState, so a tab whose flag is still false
						// must not be checked before the first response.
						TournamentService.subscribeTournament(
								tournamentState.info.id,
								2, Boolean.TRUE, this, false);
						infoSent = true;
						infoTab.setActive(true);
					}
					break;
				case 1:
					if (!playersSent) {
						TournamentService.subscribeTournament(
								tournamentState.info.id,
								3, Boolean.TRUE, this, false);
						playersSent = true;
						playersTab.setActive(true);
					}
					break;
				case 2:
					if (!tablesSent) {
						TournamentService.subscribeTournament(
								tournamentState.info.id,
								4, Boolean.TRUE, this, false);
						tablesSent = true;
						tablesTab.setActive(true);
					}
					break;
				case 3:
					if (!prizesSent) {
						TournamentService.subscribeTournament(
								tournamentState.info.id,
								5, Boolean.TRUE, this, false);
						prizesSent = true;
						prizesTab.setActive(true);
					}
					break;
			}
			elapsedMillis = 0;
		}
	}

	protected final void onVisibilityChanged2() {
    	Logger.getInstance().log("onVisibilityChanged() isVisibleNow=" + isVisible());
	}

	private void addMember(TournamentEvent eventMember) {
    	Logger.getInstance().log("add member: " + eventMember);
		TournamentEvent memberInfo = TournamentHelper.findMatchingEntry(
				tournamentState, eventMember);

    	Logger.getInstance().log("memberInfo: " + memberInfo);

		Vector members = tournamentState.members;
		if (memberInfo == null) {
			members.addElement(eventMember);
		}
		rebuildMember(eventMember);
	}

	/** Fills the last table row from the entry. */
	private void rebuildMember(TournamentEvent entry) {
		// The cast relies on createMembersPane having placed an Layout at cell (0, 1) of the
		// players layout.
		Layout table = (Layout) ((Layout) playersTab.getLayout()).getCell(0, 1).content;
		// The new row is always the last, so the row index is rowCount - 1.
		table.addRow();
		int cols = table.getColumnCount();
		int rows = table.getRowCount();
		int row = rows - 1;
		int state = tournamentState.info.state;
		for (int col=0; col<cols; col++) {
			ChatItem cell = null;
			boolean hasPlace = (entry.place != null);
			// States 5 to 7 fill all four columns; other states fill only the name column and
			// leave the rest blank.
			switch (state) {
				case 5:
				case 6:
				case 7:
					switch (col) {
						case 0:
							if (hasPlace) {
								// A place of 0 or less shows "-"; with no place at all the row
								// number is used, so the third row shows "3".
								String placeText = (entry.place.intValue() <= 0 ? "-" : String.valueOf(entry.place));
								cell = TextItemFactory.create(placeText, true, null);
							} else {
								cell = TextItemFactory.create(
										String.valueOf(row + 1), false, null);
							}
							break;
						case 1:
							cell = TextItemFactory.create(entry.nick, hasPlace, entry);
							break;
						case 2:
							// Chips are shown only when positive; zero or missing leaves an empty
							// cell.
							if (entry.chips != null && entry.chips.longValue() > 0) {
								cell = TextItemFactory.create(String.valueOf(entry.chips), hasPlace, null);
							}
							break;
						case 3:
							cell = TextItemFactory.create(entry.prizeText, hasPlace, null);
							break;
					}
					break;
				default:
					switch (col) {
						case 1:
							cell = TextItemFactory.create(entry.nick, hasPlace, entry);
							break;
					}
					break;
			}
			// Every column gets an item, blank if needed, so each cell can have its margins set
			// after placing.
			if (cell == null) {
				cell = TextItemFactory.create("", hasPlace, null);
			}
			// Any entry with a prize text is drawn in the highlight color in every column.
			if (entry.prizeText != null) {
				cell.textColor = 0xFFD200;
			}
			cell.setAlign(6);
            table.place(cell, col, row);

			table.getCell(col, row).setMargins(1, 1, 1, 1);
		}
	}

    // Updates the action button for the current tournament state.
	private void updateButton() {
    	Logger.getInstance().log("Update button");
		TournamentInfo info = tournamentState.info;
		synchronized (DisplayManager.getLock()) {
	    	// States 1, 2, 4, 6 and 7 never show an action button, only the stats button if one
	    	// exists.
	    	switch (info.state) {
				case 1:
				case 2:
				case 4:
				case 6:
				case 7:
					// hide button
					showStatsOnly();
					break;
				default:
		    		int regState = info.regState;
		    		switch (info.phase) {
		    			// Phase 2 offers "_openmytable" (id 3) when the user has a table and stats
		    			// otherwise.
		    			case 2:
							    Long tableId = tournamentState.info.myTableId;
						    	Logger.getInstance().log("my table id = " + tableId);
						    	if (tableId != null) {
									setActionButton("_openmytable", 3);
						    	} else {
									showStatsOnly();
						    	}
							break;
		    			
		    			// Phases 1, 4, 5 and 8 offer "_registration" (id 1) only when regState is
		    			// 1.
		    			case 1:
		    			case 4:
		    			case 5:
		    			case 8:
		    				switch (regState) {
		    					case 1:
									setActionButton("_registration", 1);
									break;
		    					default:
		    						showStatsOnly();
		    						break;
		    				}
		    				break;

	    				// Phase 6 offers "_unregistration" (id 2) when regState is 1, the same
	    				// case that enables the command bar in updateActionBar.
	    				case 6:
		    				switch (regState) {
		    					case 1:
									setActionButton("_unregistration", 2);
									break;
		    					default:
		    						showStatsOnly();
		    						break;
		    				}
		    				break;

	    				case 3:
	    				case 7:
		    				showStatsOnly();
		    				break;
		    				
	    				default:
		    				showStatsOnly();
	    			}
	    			break;
	    	}
		}
	}

	private ActionButton createStatsButton() {
		// A stats button (id 4) exists only when the tournament has a rating tournament id;
		// otherwise null is returned.
		Long ratingId = TournamentHelper.getRatingTournamentId(tournamentState);
		if (ratingId != null) {
			ActionButton button = MainScreenController.createText("_stat");
			button.setFont(textFont);
			button.setId(4);
			button.setAlign(3);
			button.setListener(this);
			return button;
		} else {
			return null;
		}
	}
	
	private void setActionButton(String text, int id) {
		// The panel is built only while actionButton is null; later calls just relabel the
		// existing button and change its id.
		if (actionButton == null) {
			actionButton = MainScreenController.createText(text);
			actionButton.setAlign(3);
			actionButton.setListener(this);
			
			Layout infoPaneLayout = (Layout) infoTab.getLayout();
			
			Layout buttonPanel = new Layout(new int[]{ -200 }, new int[]{ -201 });
			buttonPanel.place(actionButton, 0, 0);

			ActionButton statsButton = createStatsButton();
			if (statsButton != null) {
				// The stats button goes in a second row below the action button, with a top margin
				// of 5.
				buttonPanel.addRow();
				buttonPanel.place(statsButton, 0, buttonPanel.dims.rows() - 1);
				buttonPanel.getCell(0, buttonPanel.dims.rows() - 1).setMargins(0, 5, 0, 0);
				buttonPanel.stretch = false;
			}

			infoPaneLayout.place(buttonPanel, 0, 3);
			super.relayout();
		}
		
		Item2 content;
		if (id == 1) {
			// The last argument to buildFeeLabel is false only when the "feetype" setting's number
			// is 3 and feeFlag is TRUE.
			SeatInfo feeType = TournamentHelper.findSetting(tournamentState, "feetype");
			boolean appendRegistrationRule = 
				((feeType != null)
						&& (feeType.value.number.intValue() == 3)
						&& Boolean.TRUE.equals(tournamentState.info.feeFlag));
			String feeText = 
				TournamentHelper.buildFeeLabel(tournamentState, 
						null, true, !appendRegistrationRule);
			// A non-empty fee text makes the button content two rows: the button text, then the
			// fee line. The button's own label is set only in the branches without a fee.
			if (!StringUtils.isEmpty(feeText)) {
				Layout buttonAndInfoLayout = new Layout(new int[]{ -201 }, new int[]{ -201, -201 });
				ChatItem buttonLabel = createHeaderLabel(text);
				buttonLabel.setAlign(3);
				buttonAndInfoLayout.place(buttonLabel, 0, 0);
				
				Label feeLabel = new Label(feeText, textFont, true);
				feeLabel.setAlign(3);
				buttonAndInfoLayout.place(feeLabel, 0, 1);
				
				content = buttonAndInfoLayout;
			} else {
				actionButton.setLabel(text);
				content = createHeaderLabel(text);
			}
		} else {
			actionButton.setLabel(text);
			content = createHeaderLabel(text);
		}
		actionButton.setContent(content);
		actionButton.setId(id);
	}

	private void showStatsOnly() {
		// Clearing the button makes any later setActionButton rebuild the panel, which replaces
		// this stats-only cell.
		actionButton = null;
		Layout infoPaneLayout = (Layout) infoTab.getLayout();
		// Puts whatever createStatsButton returns into row 3, which is null when there is no
		// rating tournament id.
		infoPaneLayout.place(createStatsButton(), 0, 3);
	}
	
	private void updateActionBar() {
		boolean active = false;
		if (tournamentState != null) {
			int regState = tournamentState.info.regState;
			int phase = tournamentState.info.phase;
			// The command bar is active only when regState is 1 and phase is 6; with no state yet
			// it stays disabled.
			active = (regState == 1) && (phase == 6);
		}
		actionHolder.setEnabled(active);
		actionHolder.setFocusable(active);
	}
	
	private void stopTimers() {
		// Needs createInfoPane to have run, since all four items are created there.
		totalTimer.stop();
		totalTimer.setText("");
		
		breakTimer.stop();
		breakTimer.setText("");
		
		registrationLabel.setText("");
		registrationTimer.setPrefix("");
		registrationTimer.stop();
		registrationTimer.setText("");
	}
	

	private void createMembersPane() {
		// A new layout replaces the old one on every response, so rows are never appended twice
		// across refreshes.
		Layout membersLayout = new Layout(new int[]{ -200 }, new int[]{ -201, -200 });
		membersLayout.place(copyTitle(), 0, 0);
		membersLayout.setSpacing(0, 0, 0);
		playersTab.setLayout(membersLayout);

   		int sizes[] = {
			-201, -200, -201, -201
		};
		Layout membersTable = new Layout(sizes, new int[0], true, true);

		int state = tournamentState.info.state;
		int cols = membersTable.getColumnCount();
		for (int col=0; col<cols; col++) {
			ChatItem cell = null;
			// States 1 to 4 head only the name column, states 5 to 7 head all four, and any other
			// state leaves every header null.
			switch (state) {
				case 1:
				case 2:
				case 3:
				case 4:
					if (col == 1) {
						cell = TextItemFactory.create("_name", false, null);
					}
					break;
				case 5:
				case 6:
				case 7:
					if (col == 0) {
						cell = TextItemFactory.create("_position ", false, null);
					} else if (col == 1) {
						cell = TextItemFactory.create("_name", false, null);
					} else if (col == 2) {
						cell = TextItemFactory.create("_gamechipses ", false, null);
					} else if (col == 3) {
						cell = TextItemFactory.create("_prize", false, null);
					}
					break;
				default:
					break;
			}
			if (cell != null) {
				cell.textColor = 0x000000;
			}
			membersTable.setHeader(cell, col);
			membersTable.getHeader(col).setAlign(Graphics.LEFT);
		}

		// The table must be placed before the loop, because rebuildMember finds it at cell (0, 1)
		// of this layout.
		membersLayout.place(membersTable, 0, 1);

    	Logger.getInstance().log("createMembers()");
		Vector members = tournamentState.members;
    	Logger.getInstance().log("members size = " + members.size());
		// Each stored member goes through addMember, which also draws its row.
		for(int i=0; i<members.size(); i++){
			TournamentEvent event = (TournamentEvent)members.elementAt(i);
			addMember(event);
		}
		((Layout) playersTab.getLayout()).getCell(0, 1);
		membersDirty = false;
    	Logger.getInstance().log("=============> createMembersPaneLayout() completed" );
	}

	public static void destroy() {
		// Looks up the screen registered under id 121, the id this class passes to setContent. It
		// does nothing when no such screen exists.
		TournamentScreen tournamentScreen = (TournamentScreen) Client.getScreen(121);
		Logger.getInstance().log("tournamentScreen = " + tournamentScreen);
		if (tournamentScreen != null) {
			tournamentScreen.close(0);
		}
	}
    
	private void createTablesPane() {
		// Rebuilt on every response, like the members pane.
		Layout tablesLayout = new Layout(new int[]{ -200 }, new int[]{ -201, -200 });
		tablesLayout.place(copyTitle(), 0, 0);
		tablesLayout.setSpacing(0, 0, 0);
		tablesTab.setLayout(tablesLayout);

		int sizes[] = {
			-201, -201, -200, -201, -201
		};
		Layout table = new Layout(sizes, new int[0], true, true);
		int cols = table.getColumnCount();
		// Column 0, the status icon column, has no header; columns 1 to 4 show number, players,
		// min stack and max stack.
		for (int col=0; col<cols; col++) {
			ChatItem header = null;
			switch (col) {
				case 1:
					header = NullableLabelFactory.create("_number", null);
					header.textColor = 0x000000;
					header.setAlign(3);
					break;
				case 2:
					header = NullableLabelFactory.create("_players", null);
					header.textColor = 0x000000;
					header.setAlign(3);
					break;
				case 3:
					header = NullableLabelFactory.create("_minstack ", null);
					header.textColor = 0x000000;
					header.setAlign(3);
					break;
				case 4:
					header = NullableLabelFactory.create("_maxstack", null);
					header.textColor = 0x000000;
					header.setAlign(3);
					break;
			}
			table.setHeader(header, col);
			table.getHeader(col).setAlign(Graphics.LEFT);
		}
		table.setSelectable(true);
		table.relayout();

		table.setScrollable(true);
		table.relayout();
		table.setListener(this);
		
		RowStyler.applyStyles(table);

		tablesLayout.place(table, 0, 1);
		
		// create tables
		Vector tables = tournamentState.tables;
		for (int i=0; i<tables.size(); i++) {
			MatchSet matchSet = (MatchSet) tables.elementAt(i);
			MatchInfo matchInfo = matchSet.data;

			// find or add the table entry
			MatchSet entry = null;
			// Finds the first entry in tables with the same tableId; if a tableId repeats, the row
			// shows that first entry's data.
			for (int k=0; k<tables.size(); k++) {
				MatchSet r = (MatchSet)tables.elementAt(k);
				if (r.data.tableId.equals(matchInfo.tableId)) {
					entry = r;
					break;
				}
			}
			if (entry == null) {
				entry = MatchSet.create(matchInfo);
				tournamentState.tables.addElement(entry);
			}			

			// Same table object placed at (0, 1) above, read back from the layout for each row.
			table = (Layout) ((Layout) tablesTab.getLayout()).getCell(0, 1).content;
			table.addRow();
			int columnCount = table.getColumnCount();
			int rowCount = table.getRowCount();
			int row = rowCount - 1;
			for (int col=0; col<columnCount; col++) {
				Item2 cell = null;
				switch (col) {
					case 0:
						Item2 statusIcon = new IconItem(StringResources.getSprite(39));
						statusIcon.setAlign(3);
						// The status cell is always present, and it is enabled only when the
						// user sits at the entry's table.
						statusIcon.setEnabled(TournamentHelper.isUserSeated(entry));
						cell = statusIcon;
						break;
					case 1:
						cell = NullableLabelFactory.create(entry.data.displayName, entry);
						break;
					case 2:
						// Shows how many players the entry holds; a table with 6 seated players
						// shows "6".
						cell = NullableLabelFactory.create(String.valueOf(entry.players.size()), null);
						break;
					case 3:
						cell = NullableLabelFactory.create(TournamentHelper.getMinStack(entry), null);
						break;
					case 4:
						cell = NullableLabelFactory.create(TournamentHelper.getMaxStack(entry), null);
						break;
				}
				if (cell == null) {
					cell = NullableLabelFactory.create("", null);
				}
				cell.setAlign(3);
				table.place(cell, col, row);

				Item2 tableCell = table.getCell(col, row);
				// Each cell in the row maps to the same entry.
				rowEntries.put(tableCell, entry);
				
				tableCell.setMargins(1, 1, 1, 1);
			}
			
			// Layout and row styles are reapplied after every added row, so each new row is styled
			// as it appears.
			super.relayout();
			RowStyler.applyStyles(table);
		}
	}
}
