/*
 * Shows open chat rooms as tabs in one screen and carries out the actions of the room menu.
 * openRoom finds or creates a room through RoomRegistry and registers this screen as its listener.
 * It then adds a ChatTab, paired with a RoomSettingsPanel, to the tab bar. closeRoom takes the tab
 * out of the bar and the room out of the screen, and leaves the screen once no room is left. The
 * rooms vector, the tabs table keyed by room and the tab bar's order are shared state, because the
 * selected tab index is read directly as a position in rooms. Menu actions open helper screens
 * with this screen as their listener, and their results come back through onEvent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatScreen extends BaseScreen implements Listener {
   private ChatOwner owner;
   /**
    * Rooms in the order their tabs were added. getSelectedRoom indexes this vector with the tab
    * bar's selected index, so it must keep the same order as the bar.
    */
   private Vector rooms = new Vector();
   private TabContainer tabBar;
   /**
    * Maps each room to its ChatTab. openRoom reuses an entry found here instead of building a new
    * tab.
    */
   private Hashtable tabs;
   /**
    * Links of the selected tab, captured by buildMenu and read later when the links-list item is
    * chosen in onMenuItem.
    */
   private Vector links = null;
   private Layout layout;
   protected static int sendEvent = -1;

   public ChatScreen(ChatOwner owner) {
      super("_chat");
      this.owner = owner;
      this.tabs = new Hashtable();
      // One column and two rows: the tab bar fills row 0, and the optional advertising item takes
      // only the height it needs in row 1.
      this.layout = new Layout(new int[]{Layout.FILL}, new int[]{Layout.FILL, Layout.FIT});
      this.tabBar = new TabContainer();
      this.tabBar.setFocusable(true);
      this.tabBar.setFullscreen(true);
      this.tabBar.tabItems.setWrap(false);
      this.tabBar.tabItems.setBackgroundColor(15721675);
      this.addTab(this.tabBar);
      this.layout.place(this.tabBar, 0, 0);
      // Row 1 stays empty unless advertising is enabled.
      if (AppConfig.getInstance().isAdvertisingEnabled()) {
         Item2 choice;
         (choice = new ChoiceItem()).setAlign(Graphics.HCENTER | Graphics.VCENTER);
         choice.setActive(true);
         choice.setId(38);
         ItemGroup wrapper;
         (wrapper = new ItemGroup(choice)).setPadding(2, 2, 2, 2);
         wrapper.setSelectable(false);
         this.layout.place(wrapper, 0, 1);
      }

      MainScreenController.getOrCreateCommandBar(-18);
      this.setContent(this.layout, this.titleItem, 211, -18, true);
      this.setUpdating(false);
   }

   /**
    * Each step checks before it adds, so calling this again for an open room adds no second
    * listener, tab or bar entry; it only selects the tab when select is true. The owner hears
    * onRoomOpened only when the tab is newly placed in the bar.
    */
   protected final void openRoom(String jid, boolean select) {
      int index;
      BaseRoom room;
      if ((room = RoomRegistry.findRoom(jid, null)) == null) {
         room = RoomRegistry.createRoom(jid, null);
      }

      if (!this.rooms.contains(room)) {
         this.rooms.addElement(room);
         room.addListener(this);
      }

      ChatTab tab;
      if ((tab = (ChatTab)this.tabs.get(room)) == null) {
         tab = new ChatTab(room, true);
         this.addTab(tab);
         this.tabs.put(room, tab);
      }

      if ((index = this.tabBar.indexOf(tab)) == -1) {
         RoomSettingsPanel panel = new RoomSettingsPanel(tab);
         this.tabBar.addTab(tab, panel);
         // addTab must have placed the tab in the bar, or selectTab below would get -1.
         if ((index = this.tabBar.indexOf(tab)) == -1) {
            throw new RuntimeException("WTF!!! Tab index MUST be not negative");
         }

         if (this.owner != null) {
            this.owner.onRoomOpened(room);
         }
      }

      if (select) {
         this.tabBar.selectTab(index);
      }

   }

   /**
    * Removes the room's tab from the screen and from the bar, then drops the room from this
    * screen, marks it not opened and tells the owner.
    */
   private void closeRoom(BaseRoom room) {
      ChatTab tab;
      if ((tab = (ChatTab)this.tabs.get(room)) != null) {
         this.removeTab(tab);
         int index = this.tabBar.indexOf(tab);
         TabContainer bar = this.tabBar;
         Layout grid = bar.grid;
         // drop the tab's column from the container grid
         if (index >= 0 && index < grid.dims.columns()) {
            int columns = grid.dims.columns();
            grid.dims.removeColumn(index);

            for(int row = grid.dims.rows() - 1; row >= 0; --row) {
               grid.items.remove(grid.items.get(row * columns + index));
            }

            grid.relayout();
         }

         bar.tabItems.remove(bar.tabItems.get(index));
         // Closing the selected tab selects the tab at the same position, or the last tab if that
         // position is now past the end: closing selected tab 2 of 3 selects tab 1. The selection
         // is reset to -1 first and stays there if no tab is left.
         if (index == bar.selectedIndex) {
            bar.selectedIndex = -1;
            if (index >= bar.tabItems.size()) {
               index = bar.tabItems.size() - 1;
            }

            if (bar.tabItems.size() > 0) {
               bar.selectTab(index);
            }
         }
      }

      // These steps run even when the room had no tab, so the room is always dropped and the
      // owner always told.
      this.rooms.removeElement(room);
      if (this.owner != null) {
         this.owner.onRoomClosed(room);
      }

      room.opened = false;
      // An empty screen hands back to the owner, or closes when there is no owner.
      if (this.rooms.isEmpty()) {
         this.goBack();
      }

   }

   private void goBack() {
      if (this.owner != null) {
         Client.showScreen(this.owner, true, -1, true);
      } else {
         this.close(0);
      }
   }

   protected final void onSelectIndex(int index) {
   }

   /**
    * Receives the results of screens this one opened as their listener, plus the menu command 7
    * and the back command 8.
    */
   public final void onEvent(int command, Item2 source, Item2 target) {
      switch(command) {
      case 2:
         // For command 2 the target is a finished helper screen, and its URL or smiley code is
         // typed into the selected tab.
         if (target instanceof UrlInputScreen) {
            ChatTab tab;
            if ((tab = this.getSelectedTab()) != null) {
               tab.typeText(((UrlInputScreen)target).getUrl());
            }
         } else if (target instanceof SmilePicker) {
            SmilePicker picker = (SmilePicker)target;
            ChatTab tab;
            // Only a resultCode of 1 inserts the picked code.
            if (picker.resultCode == 1 && (tab = this.getSelectedTab()) != null) {
               tab.typeText(picker.smileCode);
            }
         }
         break;
      case 7:
         MenuPicker menu;
         // The menu opens only when a tab is selected and the picker ends up with at least one
         // item.
         if (this.tabBar.selectedIndex != -1 && (menu = new MenuPicker(-55, this, this.getSelectedRoom())).size() > 0) {
            Client.setListener(menu, this);
            Client.showScreen(menu, false, 16, true);
         }
         break;
      case 8:
         this.goBack();
      }

   }

   private BaseRoom getSelectedRoom() {
      int index;
      // A selected index of -1 means no tab is selected and yields null.
      return (index = this.tabBar.selectedIndex) != -1 ? (BaseRoom)this.rooms.elementAt(index) : null;
   }

   private ChatTab getSelectedTab() {
      BaseRoom room;
      return (room = this.getSelectedRoom()) != null ? (ChatTab)this.tabs.get(room) : null;
   }

   /**
    * No items are added when target is null.
    */
   public final Vector buildMenu(int type, Object target) {
      BaseRoom room = (BaseRoom)target;
      Vector items = new Vector();
      if (room != null) {
         boolean canWrite;
         // Writing is allowed for an occupied room when its onlineFlag is set, and for any other
         // room when it is online.
         if (canWrite = room.isOccupiedRoom() && ((Room2)room).onlineFlag || !room.isOccupiedRoom() && room.online) {
            items.addElement("_sendimmsg");
            items.addElement("_picksmile");
         }

         items.addElement("_showchattext");
         if (canWrite) {
            items.addElement("_enterurlaction");
         }

         ChatTab tab;
         if ((tab = this.getSelectedTab()) != null) {
            // Stored in the field so that the _urlslist action shows the same list the menu was
            // built from.
            this.links = tab.getLinks();
            if (!this.links.isEmpty()) {
               items.addElement("_urlslist");
            }
         }

         // Occupied rooms get the occupant-list and leave actions; other rooms get the per-user
         // actions instead.
         if (room.isOccupiedRoom()) {
            items.addElement("_showoccupants");
            items.addElement("_leaveroom");
         } else {
            items.addElement("_detailed");
            items.addElement("_whereisplaying");
            items.addElement("_giftjmto");
            items.addElement("_tofromignore");
         }

         items.addElement("_abuse");
         items.addElement("_close");
      }

      return MenuPicker.prepareItems(items);
   }

   public final int getMenuType() {
      return 1;
   }

   /**
    * A null target does nothing, and a name matching no branch has no effect.
    */
   public final void onMenuItem(MenuItem item, Object target) {
      BaseRoom room;
      if ((room = (BaseRoom)target) != null) {
         String name = item.name;
         if (name.equals("_sendimmsg")) {
            ChatTab tab;
            if ((tab = this.getSelectedTab()) != null) {
               tab.submitInput();
            }
         } else if (name.equals("_picksmile")) {
            SmilePicker picker;
            Client.setListener(picker = new SmilePicker(), this);
            Client.showScreen(picker, false, Client.defaultTransition, true);
         } else if (name.equals("_close")) {
            this.closeRoom(room);
         } else if (name.equals("_showoccupants")) {
            Room2 occupiedRoom = (Room2)room;
            Vector nicks = new Vector();
            Enumeration keys = occupiedRoom.occupants.keys();

            // list everyone except occupants with role 1
            while(keys.hasMoreElements()) {
               String key = (String)keys.nextElement();
               if (((Occupant)occupiedRoom.occupants.get(key)).role != 1) {
                  nicks.addElement(occupiedRoom.getOccupantNick(key));
               }
            }

            OccupantsForm form;
            (form = new OccupantsForm()).sortOrder = Constants.SORT_NONE;
            form.build();
            form.setItems(nicks);
            OccupantsDialog dialog;
            Client.setListener(dialog = new OccupantsDialog(form, new StringBuffer().append("_occupantslist(").append(nicks.size()).append(")").toString()), null);
            Client.showScreen(dialog, true, Client.defaultTransition, true);
         } else if (name.equals("_leaveroom")) {
            // The room leaves the registry first, then closeRoom drops it from this screen.
            RoomRegistry.removeRoom((Room2)room);
            this.closeRoom(room);
         } else if (name.equals("_enterurlaction")) {
            UrlInputScreen urlInput;
            Client.setListener(urlInput = new UrlInputScreen(), this);
            Client.showScreen(urlInput, true, Client.defaultTransition, true);
         } else if (name.equals("_urlslist")) {
            UrlListScreen urlList;
            // Shows the links stored by the most recent buildMenu call.
            Client.setListener(urlList = new UrlListScreen(this.links), this);
            Client.showScreen(urlList, true, Client.defaultTransition, true);
         } else if (name.equals("_detailed")) {
            RoomDetailsScreen details;
            Client.setListener(details = new RoomDetailsScreen(RoomRegistry.toRoomId(room.jid)), this);
            Client.showScreen(details, true, Client.defaultTransition, true);
         } else if (name.equals("_whereisplaying")) {
            GameService.requestWhereIsPlaying(RoomRegistry.toRoomId(room.jid));
         } else if (name.equals("_giftjmto")) {
            MainScreenController.showInfoScreen(RoomRegistry.toRoomId(room.jid));
         } else if (name.equals("_tofromignore")) {
            RoomRegistry.toggleIgnore(RoomRegistry.toRoomId(room.jid));
         } else if (name.equals("_showchattext")) {
            ChatTab tab;
            if ((tab = this.getSelectedTab()) != null) {
               tab.showTranscript();
            }
         } else {
            ChatTab tab;
            if (name.equals("_abuse") && (tab = this.getSelectedTab()) != null) {
               AbuseScreen.open(tab);
            }
         }
      }
   }

   /**
    * Detaches this screen from every room that has a tab and saves each tab's draft.
    */
   protected final void removeListeners() {
      Enumeration tabList = this.tabs.elements();

      while(tabList.hasMoreElements()) {
         ChatTab tab;
         (tab = (ChatTab)tabList.nextElement()).getRoom().removeListener(this);
         tab.saveDraftAndLeave();
      }

   }

   /**
    * Each time the screen is shown, the selected room refreshes its state.
    */
   protected final void onShow(boolean shown) {
      super.onShow(shown);
      ChatTab tab;
      if ((tab = this.getSelectedTab()) != null) {
         tab.getRoom().updateState();
      }

   }

   public final void onActivate() {
   }

   public final void onDeactivate() {
   }

   public final void updateTitle(String title) {
   }

   public final void onRoomLoaded(BaseRoom room) {
      this.updateRoomIcons(room);
   }

   public final void clearMessages(BaseRoom room) {
      this.updateRoomIcons(room);
   }

   /**
    * Loading or clearing a room unselects both its room icon and its user icon, if the owner
    * has them.
    */
   private void updateRoomIcons(BaseRoom room) {
      if (this.owner != null) {
         RoomListItem roomIcon;
         if ((roomIcon = this.owner.getRoomIcon(room.jid)) != null) {
            roomIcon.setSelected(false);
         }

         RoomListItem userIcon;
         if ((userIcon = this.owner.getUserIcon(room.jid)) != null) {
            userIcon.setSelected(false);
         }
      }

   }

   public final void appendEntry(BaseRoom room, LogEntry entry) {
   }

   /**
    * 211 is the id this class passes to setContent. The cast fails if the screen found under it is
    * not a ChatScreen.
    */
   public static void openChat(String jid) {
      ChatScreen screen;
      Client.showScreen(screen = (ChatScreen)Client.findScreen(211), true, Client.defaultTransition, true);
      screen.openRoom(jid, true);
   }
}
