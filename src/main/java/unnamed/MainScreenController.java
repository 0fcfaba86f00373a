/*
 * Builds the client's menu screens and widgets and turns menu commands into actions. A command
 * number goes to runCommand, which acts at once, opens a URL found by resource key, or maps the
 * command to a screen id with mapCommandToAction and shows that screen. createScreen builds the
 * menu screens 0, 115, 200, 300 and 400 from buildSubmenu, whose rows pass through
 * createActionRow, createTextRow, createItemRow and buildItemRow and get icons from
 * mapMenuIdToIcon. Command bars are built once per id and stored in DisplayManager, and later
 * requests return the stored bar.
 */
package unnamed;

public class MainScreenController extends Client {

	/**
	 * Returns a new screen for screenId, or null for an id not listed, and sets the id on whatever
	 * it builds so getId returns it; MenuScreen relies on this to tell the main menu (id 0) from
	 * the others.
	 */
	public BaseScreen createScreen(int screenId) {
		BaseScreen screen = null;
		switch (screenId) {

		case 0:
		case 115:
		case 200:
		case 300:
		case 400:
			// Case 0 sets -19 and then falls through the empty cases, so the main menu gets
			// command bar -19 and the four submenus keep -11.
			int commandBarId = -11;
			switch (screenId) {
			case 0:
				commandBarId = -19;
			case 115:
			default:
			}
			MenuScreen menuScreen = new MenuScreen(this);
			// Creates and stores the bar for this id if it is absent; only the id is passed on to
			// setContent, not the returned bar.
			this.getOrCreateCommandBar(commandBarId);
			Form2 submenu;
			if (screenId == 0) {
				// The main menu stacks the avatar row above a scrolling pane holding the submenu
				// rows in a two-row layout; the other menus put their rows in directly.
				Item2 avatarRow = createAvatarRow();
				submenu = this.buildSubmenu(screenId);
				ScrollPane scrollPane = new ScrollPane(submenu, 0, 0);
				scrollPane.setFill(true);
				Layout layout = new Layout(new int[] { -200 }, new int[] { -201, -200 });
				layout.setFill(true);
				layout.place(avatarRow, 0, 0);
				layout.place(scrollPane, 0, 1);
				layout.wrapAround = false;
				menuScreen.defaultCommandId = 1;
				menuScreen.setContent(layout, getScreenResourceKey(screenId), screenId, commandBarId, true);
			} else {
				int firstCommandId;
				// The default command changes only if the menu begins with items of id 38; none of
				// the rows buildSubmenu adds has that id, so here the screen keeps its own
				// default.
				if ((firstCommandId = findFirstCommandId(submenu = this.buildSubmenu(screenId))) != -1) {
					menuScreen.defaultCommandId = firstCommandId;
				}

				menuScreen.setContent(submenu, getScreenResourceKey(screenId), screenId, commandBarId, true);
				menuScreen.relayout();
			}

			// These colours and the no-scroll setting apply alike to all five menu screens.
			menuScreen.setBackgroundColor(4491451);
			menuScreen.setTitleColor(-15713960);
			menuScreen.setScrollable(false);
			screen = menuScreen;
			break;
		case 2:
			screen = createSplashScreen();
			break;
		case 10:
			screen = new TermsScreen();
			break;
		case 13:
			screen = new ProfileEditScreen("_xtr", false);
			break;
		case 14:
			screen = new NickChangeScreen();
			break;
		case 18:
			screen = new StatusScreen();
			break;
		case 22:
			screen = new RegistrationScreen();
			break;
		case 23:
			screen = new JmTransferScreen();
			break;
		case 30:
			screen = new RegistrationCheckScreen();
			break;
		case 32:
			screen = new ChangeScreen();
			break;
		case 38:
			screen = new TutorialScreen();
			break;
		case 310:
			screen = new PhotoScreen();
			break;
		case 330:
			screen = new PlayerListScreen();
			break;
		case 350:
			screen = new PaymentScreen();
			break;
		case 351:
			screen = new MessageListScreen();
		}

		if (screen != null) {
			screen.setId(screenId);
		}

		return screen;
	}

	/**
	 * text must not be null: the one-argument overload returns null for it, and setId would then
	 * be called on null.
	 */
	public static final ActionButton createText(String text, int id, int align) {
		ActionButton button;
		(button = createText(text)).setId(id);
		button.setAlign(align);
		return button;
	}

	public static final ActionButton createText(String text) {
		ActionButton button = null;
		if (text != null) {
			button = new ActionButton(text);
		}

		return button;
	}

	public static final ChatItem createWhiteText(String text) {
		ChatItem item;
		(item = new ChatItem(text)).textColor = 16777215;
		return item;
	}

	/**
	 * Wraps a white text item with id id in a selectable group padded on the left by
	 * AppConfig.getPadding() and as tall as a soft key, 41 with pointer events and 27 without.
	 */
	public static final ItemGroup createFramedText(String text, int id) {
		ChatItem item;
		(item = new ChatItem(text)).setAlign(6);
		item.textColor = 16777215;
		item.setId(id);
		ItemGroup group;
		(group = new ItemGroup(item)).setSelectable(true);
		group.setPadding(AppConfig.getPadding(), 1, 1, 1);
		group.setHeight(AppConfig.getSoftkeyHeight());
		return group;
	}

	public static Form2 createRootBox() {
		Form2 box;
		(box = new Form2()).add(new SolidBackground(-15713960));
		box.setHeight(AppConfig.getSoftkeyHeight());
		return box;
	}

	public static final ChatItem createYellowText(String text) {
		ChatItem item;
		(item = new Label(text)).setAlign(3);
		item.textColor = 16776960;
		return item;
	}

	/**
	 * The tab bar's layout width is set to the soft-key height, so it is 41 or 27 depending on
	 * pointer support.
	 */
	public static final ChoiceField createTabBar(String[] titles) {
		ChoiceField tabBar;
		(tabBar = new ChoiceField(titles)).setPadding(5, 5, 5, 5);
		int height = AppConfig.getSoftkeyHeight();
		tabBar.layout.setWidth(height);
		return tabBar;
	}

	public static CheckBox createCheckBox(String text, boolean wrap, boolean checked) {
		CheckBox field;
		(field = new CheckBox(text, checked)).setAlign(6);
		field.setSelectable(true);
		field.setFill(true);
		field.setBackgroundColor(16777215);
		field.setPadding(10, 0, 10, 0);
		field.setWrap(wrap);
		return field;
	}

	/**
	 * Adds a caption label and an input field side by side, wrapped in a padded group, to
	 * container and returns the field; the field keeps a reference to its label.
	 */
	public static InputField addInputRow(Form2 container, String caption, boolean bold) {
		Label label;
		(label = new Label(caption)).setBold(bold);
		InputField field;
		(field = new InputField()).label = label;
		field.setAlign(3);
		field.setVisible(true);
		Form2 row;
		(row = new Form2()).add(label);
		row.add(field);
		ItemGroup group;
		(group = new ItemGroup(row)).setPadding(1, 1, 1, 2);
		group.setCompact(false);
		container.add(group);
		return field;
	}

	/**
	 * Appends label and a button holding text in one padded row and returns the button so the
	 * caller can change it later; text passes through StringUtils.nullToEmpty first.
	 */
	public static ActionButton addLabelRow(Form2 container, Label label, String text) {
		ActionButton button;
		(button = new ActionButton(StringUtils.nullToEmpty(text), (byte) 0)).setAlign(3);
		Form2 row;
		(row = new Form2()).add(label);
		row.add(button);
		row.setPadding(1, 1, 1, 2);
		container.add(row);
		return button;
	}

	public static ActionButton addTextRow(Form2 container, String caption, String text) {
		Label label;
		(label = new Label(caption)).setBold(true);
		label.setCompact(false);
		return addLabelRow(container, label, text);
	}

	/**
	 * Makes one selectable, padded group per string and gives each text item its array index as
	 * id, so texts[0] has id 0, texts[1] id 1 and so on; useLabels picks Label items over plain
	 * ChatItems, and an empty array gives just the panel.
	 */
	public static Form2 createButtonRow(String[] texts, boolean useLabels) {
		Form2 panel = createRootPanel();

		for (int index = 0; index < texts.length; ++index) {
			ChatItem item;
			(item = useLabels ? new Label() : new ChatItem((byte) 0)).setText(texts[index]);
			item.setId(index);
			item.textColor = 16777215;
			item.autoWrap = false;
			item.setAlign(6);
			Item2 group;
			(group = new ItemGroup(item)).setSelectable(true);
			group.setPadding(10, 1, 1, 1);
			panel.add(group);
		}

		return panel;
	}

	public static IconButton createBitmapBox(Sprite sprite, int frame) {
		IconButton button;
		(button = new IconButton(sprite, frame)).invalidate();
		button.setSelectable(false);
		return button;
	}

	/**
	 * Returns the bar stored under commandBarId, building it on the first request only. Example:
	 * -19 gives frames 5 and 7 of sprite 9 on the left and right; an id not in the switch, such as
	 * -17, gets a bar with neither button. The new bar starts disabled and is stored with
	 * DisplayManager.storeCommandBar, so the next call finds it instead of building again.
	 */
	public static CommandBar getOrCreateCommandBar(int commandBarId) {
		CommandBar commandBar;
		if ((commandBar = (CommandBar) DisplayManager.findCommandBar(commandBarId)) == null) {
			// sprite frames for the left and right soft keys, -1 for none
			int leftFrame = -1;
			int rightFrame = -1;
			switch (commandBarId) {
			case -23:
				leftFrame = 12;
				rightFrame = 4;
				break;
			case -22:
				rightFrame = 3;
				break;
			case -21:
				leftFrame = 10;
				rightFrame = 4;
				break;
			case -20:
				leftFrame = 11;
				rightFrame = 4;
				break;
			case -19:
				leftFrame = 5;
				rightFrame = 7;
				break;
			case -18:
				leftFrame = 9;
				rightFrame = 4;
				break;
			case -16:
				leftFrame = 0;
				rightFrame = 4;
				break;
			case -15:
				leftFrame = 4;
				break;
			case -14:
				rightFrame = 4;
				break;
			case -13:
				leftFrame = 6;
				rightFrame = 4;
				break;
			case -12:
				leftFrame = 5;
				break;
			case -11:
				leftFrame = 5;
				rightFrame = 4;
				break;
			case -10:
				leftFrame = 5;
				rightFrame = 3;
				break;
			default:
			}

			// Goes through the Client instance so an override of createCommandBar decides the bar
			// type; the one here is screen-sized.
			commandBar = Client.getInstance().createCommandBar();
			IconButton leftButton = null;
			if (leftFrame != -1) {
				leftButton = createBitmapBox(StringResources.getSprite(9), leftFrame);
			}

			IconButton rightButton = null;
			if (rightFrame != -1) {
				rightButton = createBitmapBox(StringResources.getSprite(9), rightFrame);
			}

			commandBar.setLeftButton(leftButton);
			commandBar.setRightButton(rightButton);
			commandBar.setEnabled(false);
			commandBar.setId(commandBarId);
			DisplayManager.storeCommandBar(commandBar, commandBarId, 0);
		}

		return commandBar;
	}

	protected CommandBar createCommandBar() {
		return new CommandBar(DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight());
	}

	public final Item2 createActionRow(String text, String unused, int id) {
		return createActionRowWithFlag(text, unused, id, true);
	}

	/**
	 * Only text, id and selectable are used, and withArrow is false, so rows made here never carry
	 * an arrow.
	 */
	public final Item2 createActionRowWithFlag(String text, String unused, int id, boolean selectable) {
		return createTextRow(text, id, selectable, false);
	}

	/**
	 * withArrow true selects sprite 23 for a trailing arrow; false passes -1, which buildItemRow
	 * treats as no arrow.
	 */
	public final Item2 createItemRow(ChatItem item, int id, boolean selectable, boolean withArrow) {
		return this.buildItemRow(item, id, selectable, withArrow ? 23 : -1);
	}

	/**
	 * Builds a one-row layout that gains columns as it goes: an icon column only if sprite 0 is
	 * loaded and mapMenuIdToIcon(id) is not -1, then the text column, then an arrow column only
	 * for selectable rows with arrowSprite of 0 or more. Each item goes to columns() - 1, the
	 * column just added. Example: id 8 maps to icon 30, so the icon sits in column 0 and the text
	 * in column 1; with no icon the text is in column 0.
	 */
	public final Item2 buildItemRow(ChatItem item, int id, boolean selectable, int arrowSprite) {
		Layout layout;
		(layout = new Layout(new int[0], new int[] { -201 }, false, true)).setSpacing(AppConfig.getSpacing());
		layout.setSelectable(selectable);
		layout.setPadding(AppConfig.getPadding(), 1, 1, 1);
		layout.wrapAround = false;
		layout.setId(id);
		// Rows that cannot be selected, such as ids 10 and 12 in menu 200, get their own
		// background and do not scroll.
		if (!selectable) {
			layout.setScrollable(false);
			layout.setBackgroundColor(5460819);
		}

		Sprite icons;
		if ((icons = StringResources.getSprite(0)) != null) {
			IconItem iconHolder = new IconItem(icons);
			int iconIndex;
			if ((iconIndex = mapMenuIdToIcon(id)) != -1) {
				iconHolder.setIcon(iconIndex);
				iconHolder.setAlign(6);
				layout.addColumn(-201);
				layout.place(iconHolder, 0, 0);
			}
		}

		layout.addColumn(-200);
		layout.place(item, layout.dims.columns() - 1, 0);
		if (selectable && arrowSprite >= 0) {
			layout.addColumn(-201);
			IconItem arrow;
			(arrow = new IconItem(StringResources.getSprite(arrowSprite))).setAlign(2);
			layout.place(arrow, layout.dims.columns() - 1, 0);
		}

		// Every row is as tall as a soft key: 41 with pointer events, 27 without.
		layout.setHeight(AppConfig.getSoftkeyHeight());
		return layout;
	}

	public final Item2 createTextRow(String text, int id, boolean selectable, boolean withArrow) {
		ChatItem item;
		(item = new ChatItem(text)).setAlign(6);
		item.textColor = 16777215;
		return this.createItemRow(item, id, selectable, withArrow);
	}

	/**
	 * Wraps sprite 2 in a selectable box with id 0; on the main menu this row sits above the
	 * scrolling list of rows.
	 */
	public static Item2 createAvatarRow() {
		Item2 avatarBg;
		(avatarBg = new IconItem(StringResources.getSprite(2))).setExpand(true);
		avatarBg.setVisible(true);
		Item2 avatarBox;
		(avatarBox = new ListScreen(avatarBg)).setId(0);
		avatarBox.setPadding(2, 2, 2, 2);
		avatarBox.setVisible(true);
		avatarBox.setSelectable(true);
		return avatarBox;
	}

	/**
	 * Maps a command number to the screen that shows it, or -1 when there is none. Example:
	 * command 3 gives 300, the menu createScreen fills with rows 14 to 19. Command 26 gives screen
	 * 23 only while JmService.isJmLinked() is true, otherwise -1.
	 */
	protected static int mapCommandToAction(int command) {
		int screenId = -1;
		switch (command) {
		case 2:
			screenId = 200;
			break;
		case 3:
			screenId = 300;
			break;
		case 4:
			screenId = 400;
			break;
		case 8:
			screenId = 210;
			break;
		case 9:
			screenId = 220;
			break;
		case 14:
			screenId = 310;
			break;
		case 17:
			screenId = 350;
			break;
		case 19:
			screenId = 351;
			break;
		case 20:
			screenId = 330;
			break;
		case 21:
			screenId = 111;
			break;
		case 26:
			if (JmService.getInstance().isJmLinked()) {
				screenId = 23;
			}
		}

		return screenId;
	}

	/**
	 * The width is set to the soft-key height, 41 with pointer events and 27 without.
	 */
	public static Form2 createRootPanel() {
		Form2 panel;
		(panel = new Form2()).setupDefaults();
		panel.bgColor = -15713960;
		panel.setWidth(AppConfig.getSoftkeyHeight());
		return panel;
	}

	/**
	 * Returns the rows of submenu 115, 200, 300 or 400; any other id, including 0, gives an empty
	 * panel. Each row's id also picks its icon through mapMenuIdToIcon, e.g. row 14 gets frame 19.
	 */
	protected Form2 buildSubmenu(int screenId) {
		Form2 menu = createRootPanel();
		switch (screenId) {
		case 115:
			menu.add(createActionRow("_buyjm", null, 24));
			menu.add(createActionRow("_buyvip", null, 25));
			menu.add(createActionRow("_dopayment", null, 26));
			menu.add(createActionRow("_myoperations", null, 27));
			menu.add(createActionRow("_aboutjmcaption", null, 29));
			break;
		case 200:
			menu.add(createActionRow("_cntctlst", null, 8));
			menu.add(createActionRowWithFlag("_forum", null, 10, false));
			menu.add(createActionRowWithFlag("_sms", null, 12, false));
			break;
		case 300:
			menu.add(createActionRow("_lng", null, 14));
			menu.add(createActionRow("_snd", null, 15));
			menu.add(createActionRow("_vbr", null, 16));
			menu.add(createActionRow("_lght", null, 17));
			menu.add(createActionRow("_guistgscaption", null, 19));
			break;
		case 400:
			menu.add(createActionRow("_gamecnvts", null, 34));
			menu.add(createActionRow("_inetgame", null, 32));
			menu.add(createActionRow("_cntrl", null, 35));
		}

		return menu;
	}

	// Skips leading items with id 38; returns the next id only if something was skipped
	private static int findFirstCommandId(Form2 menu) {
		// Example: ids 38, 38, 8 return 8; ids 8, 10 stop at index 0 and return -1; an empty menu
		// or one holding only 38s also returns -1.
		for (int index = 0; index < menu.size(); ++index) {
			int itemId;
			if ((itemId = menu.get(index).getId()) != 38) {
				if (index != 0) {
					return itemId;
				}
				break;
			}
		}

		return -1;
	}

	/**
	 * Same rule createScreen uses for submenus: the screen's default command is set only when
	 * findFirstCommandId returns something other than -1.
	 */
	protected static void applyCommandId(BaseScreen screen, Form2 menu) {
		int commandId;
		if ((commandId = findFirstCommandId(menu)) != -1) {
			screen.defaultCommandId = commandId;
		}

	}

	/**
	 * Gives the title key passed to setContent for the five menu screens; any other id gets an
	 * empty string.
	 */
	public static String getScreenResourceKey(int screenId) {
		String key = "";
		switch (screenId) {
		case 0:
			key = "_mainmenu";
			break;
		case 115:
			key = "_cshdsk";
			break;
		case 200:
			key = "_communictn";
			break;
		case 300:
			key = "_sttngs";
			break;
		case 400:
			key = "_hlp";
		}

		return key;
	}

	public static Dialog createSplashScreen() {
		DisplayManager.getDisplay();
		DisplayManager.getInstance();
		// Passes true to Dialog exactly when the device has no pointer events.
		return new Dialog(!Logger.hasPointerEvents());
	}

	public static void showMessage(int messageId) {
		MessageScreen messageScreen = new MessageScreen(messageId);
		Client.setListener(messageScreen, messageScreen.getOwner());
		Client.showScreen(messageScreen, true, Client.defaultTransition, true);
	}

	/**
	 * Registers a FriendsListener under the listener class, which is loaded by name on first use
	 * and then cached in ServiceRegistry.invitationTextListenerClass. Only when registration
	 * succeeds is the INVITATION_TEXT request sent, carrying the game name as field 1;
	 * FriendsListener opens the invite form when given the text and reports a refused request.
	 */
	public static void requestInvitationText() {
		FriendsListener listener = new FriendsListener();
		if (ServiceRegistry.getInstance().register(
				ServiceRegistry.invitationTextListenerClass == null ? (ServiceRegistry.invitationTextListenerClass = ServiceRegistry.loadClass("lu"))
						: ServiceRegistry.invitationTextListenerClass, listener, true)) {
			ServiceConnection connection = (ServiceConnection) ServiceRegistry.getInstance().connection;
			RequestBuilder request = RequestBuilder.create();
			if (AppConfig.gameName != null) {
				request.writeString(1, AppConfig.gameName);
			}

			connection.send(AppSession.INVITATION_TEXT, request.toByteArray());
		}

	}

	/**
	 * Carries out one menu command and returns whether it was handled. Commands with their own
	 * case act directly; 26 and 27 set a URL key and open the resolved URL; the rest, including 0
	 * and 6 after their break, go to mapCommandToAction, which has no entry for 0 or 6, so those
	 * two return false after acting. Example: command 3 maps to screen 300, which is fetched with
	 * Client.getScreen and shown.
	 */
	protected boolean runCommand(int command) {
		String urlKey = null;
		switch (command) {
		case 0:
			Logger.openUrl(AppConfig.siteUrl);
			break;
		case 6:
			// For a guest the command is deferred: a CommandRunnable for the same command goes to
			// AppSession.execute, and when it runs it calls runCommand(6) on this controller
			// again.
			if (!UserProperties.isAuthenticated()) {
				if (!UserProperties.isAuthenticated()) {
					AppSession.execute(new CommandRunnable(this, command), true);
				} else {
					this.runCommand(command);
				}
			} else {
				// Any Throwable from building or sending the invitation request is logged with the
				// PIM message and not passed on.
				try {
					requestInvitationText();
				} catch (Throwable e) {
					Logger.getInstance().error("Can't initialize PIM component!\n" + e.toString());
				}
			}
			break;
		case 7:
			AboutScreen aboutScreen = new AboutScreen(DisplayManager.getDisplay(), DisplayManager.getInstance());
			// Creates bar -13 if absent, with frames 6 and 4 of sprite 9, so the about screen can
			// name it in setContent below.
			this.getOrCreateCommandBar(-13);
			String version = Logger.getVersion();
			String buildInfo = "\n\nBuild timestamp: " + Logger.getBuildTimestamp() + "\n";
			// The about text mixes resource keys with the version and build timestamp from Logger;
			// it appears as screen 600 under title key _abt0.
			String aboutText = "\n_abt1 " + version + "_abt2" + buildInfo;
			Label aboutLabel;
			(aboutLabel = new Label(aboutText)).setAlign(17);
			Form2 content;
			(content = new Form2()).add(aboutLabel);
			aboutScreen.setContent(content, "_abt0", 600, -13, true);
			Client.setListener(aboutScreen, aboutScreen.getOwner());
			Client.showScreen(aboutScreen, true, Client.defaultTransition, true);
			return true;
		case 22:
			// Opens menu 115, whose rows 24 to 29 are handled by the cases just below.
			Client.openScreen(115, null, true);
			return true;
		case 24:
			openJmPage();
			return true;
		case 25:
			showVipDialog();
			return true;
		case 26:
			urlKey = "_buyjmurltransfer";
			break;
		case 27:
			urlKey = "_buyjmurloperations";
			break;
		// Command 29 opens a MessageScreen built for that message id.
		case 29:
			showMessage(command);
			return true;
		case 31:
			JmService.openPage(JmService.pageId);
			return true;
		case 39:
			FormFactory formFactory = new FormFactory((byte) 0);
			// The FormLauncher is made only for what its constructor does; no reference to it is
			// kept.
			new FormLauncher(formFactory);
			return true;
		}

		if (urlKey != null) {
			Logger.openUrl(MessageFormatter.get(urlKey));
			return true;
		} else {
			int screenId;
			if ((screenId = mapCommandToAction(command)) == -1) {
				return false;
			} else {
				BaseScreen screen = Client.getScreen(screenId);
				Client.showScreen(screen, true, Client.defaultTransition, true);
				return true;
			}
		}
	}

	/** The help topics of menu 400 (commands 32 to 35): the help screen with that page. */
	public static void showHelpTopic(int command) {
		// The screen for id 4094 is cast to HelpScreen, so that id must give one.
		HelpScreen help = (HelpScreen) Client.getScreen(4094);
		help.showTopic(command);
		Client.showScreen(help, true, Client.defaultTransition, true);
	}

	/**
	 * Like showOperationsPage and showSettingsMenu, this hands a task to AppSession.execute with
	 * true, the same call runCommand uses to defer commands for guests.
	 */
	public static void showVipDialog() {
		AppSession.execute(new VipDialogTask(), true);
	}

	public static void showOperationsPage() {
		AppSession.execute(new OperationsTask(), true);
	}

	public static void showAlert(String title, String text) {
		Dialog alert;
		Client.setListener(alert = new Dialog(title, text), null);
		Client.showScreen(alert, true, Client.defaultTransition, true);
	}

	public static void showSettingsMenu() {
		AppSession.execute(new SettingsTask(), true);
	}

	public BaseScreen getSecondaryItem() {
		return null;
	}

	public BaseScreen getPrimaryItem() {
		return null;
	}

	/**
	 * Returns the frame of sprite 0 shown for a menu or command id, or -1 for none, in which case
	 * buildItemRow leaves out the icon column. Several ids share a frame: 4, 29 and 34 all give 8.
	 * Being a public instance method, it can be overridden to change icons.
	 */
	public int mapMenuIdToIcon(int menuId) {
		int icon = -1;
		switch (menuId) {
		case 1:
			icon = 43;
			break;
		case 2:
			icon = 9;
			break;
		case 3:
			icon = 15;
			break;
		case 4:
		case 29:
		case 34:
			icon = 8;
			break;
		case 5:
			icon = 13;
			break;
		case 6:
			icon = 40;
			break;
		case 7:
			icon = 3;
			break;
		case 8:
			icon = 30;
			break;
		case 10:
		case 11:
			icon = 23;
			break;
		case 12:
			icon = 24;
			break;
		case 14:
			icon = 19;
			break;
		case 15:
			icon = 20;
			break;
		case 16:
			icon = 16;
			break;
		case 17:
			icon = 18;
			break;
		case 19:
			icon = 15;
			break;
		case 20:
		case 32:
			icon = 21;
			break;
		case 21:
			icon = 7;
			break;
		case 22:
			icon = 27;
			break;
		case 23:
			icon = 6;
			break;
		case 24:
		case 28:
			icon = 4;
			break;
		case 25:
			icon = 31;
			break;
		case 26:
			icon = 39;
			break;
		case 27:
			icon = 41;
			break;
		case 31:
			icon = 2;
			break;
		case 35:
			icon = 17;
			break;
		case 40:
			icon = 32;
			break;
		case 41:
			icon = 34;
			break;
		case 42:
			icon = 33;
			break;
		case 43:
			icon = 35;
			break;
		case 44:
			icon = 38;
		}

		return icon;
	}

	/**
	 * Shows a dialog whose _yes answer reports 1 and _no reports 2 to listener through a
	 * ListenerWrapper; unlike the other helpers here, showScreen is called with false.
	 */
	private static Dialog createYesNoDialog(String title, String text, ActionListener listener) {
		Dialog dialog;
		Client.setListener(
				dialog = Client.createDialog(title, text, new String[] { "_yes", "_no" }, new int[] { 1, 2 },
						new ListenerWrapper(listener), -1, -1, -17, 0),
				null);
		Client.showScreen(dialog, false, Client.defaultTransition, true);
		return dialog;
	}

	public static Dialog createRegistrationDialog() {
		return createYesNoDialog("_needregistrationcap", "_needregistrationtext", null);
	}

	public static Dialog createLeaveTableDialog(ActionListener listener) {
		return createYesNoDialog("_needregistrationleavetablecap", "_needregistrationleavetabletext", listener);
	}

	public static void openStartScreen() {
		// For a guest, nothing opens but the request to register.
		if (UserProperties.checkRegistered()) {
			Client.openScreen(210, null, true);
		}

	}

	public void onInput(String text) {
	}

	public void onTick(long time) {
	}

	public void onLeave() {
	}

	public void onEnter() {
	}

	/** Commands 2 and 8: the chat rooms and contacts (screen 210). */
	public static void openCommunication() {
		Client.openScreen(210, null, true);
	}

	public static void openJmPage() {
		// Without a linked JM the URL for key _buyjmurladd is opened via Logger.openUrl; with one,
		// an alert titled jm is shown.
		if (!JmService.getInstance().isJmLinked()) {
			Logger.openUrl(MessageFormatter.get("_buyjmurladd"));
		} else {
			showAlert("jm", "_jm");
		}

	}

	/**
	 * Builds a button with id id whose label uses font 2; on pointer devices the button is made
	 * non-selectable and invalidated before listener is attached.
	 */
	public static ActionButton createActionItem(String text, int id, ActionListener listener) {
		ActionButton button;
		(button = new ActionButton()).setId(id);
		button.setAlign(1);
		Label label;
		(label = new Label(text, StringResources.getFont(2), true)).textColor = 9796;
		button.setLabel(label, -2, -2);
		if (Logger.hasPointerEvents()) {
			button.setSelectable(false);
			button.invalidate();
		}

		button.setListener(listener);
		return button;
	}

	public static void showScreen(BaseScreen screen) {
		Client.setListener(screen, null);
		Client.showScreen(screen, true, Client.defaultTransition, true);
	}

	/**
	 * Opens the purchase of the VIP level named name ("vip" or "goldvip" lower-cased as level):
	 * asks for the levels for sale, and the listener opens the one of that level.
	 */
	public static void showVipPurchase(String level, String name) {
		if (level.equals("goldvip")) {
			SessionRouter.dispatch(new GoldVipPurchaseListener());
		} else if (level.equals("vip")) {
			SessionRouter.dispatch(new VipStatusListener());
		} else {
			// Any other level is only logged, and nothing opens.
			Logger.getInstance().error("No purchase screen for " + name);
		}
	}

	/**
	 * Goes through showScreen, so the JmTransferScreen is shown with no listener set.
	 */
	public static void showInfoScreen(String text) {
		showScreen(new JmTransferScreen(true, text));
	}
}
