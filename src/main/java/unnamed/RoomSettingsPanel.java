/*
 * A horizontal header row for one chat tab: a label for an occupied room, then the tab's title and
 * a check box that shows whether the room is notifying. The panel listens to the room from
 * construction until it is hidden. A new entry checks the box when the room is notifying and the
 * box has not been changed, while loading or clearing the room unchecks it.
 */
package unnamed;

final class RoomSettingsPanel extends Form2 implements Listener {
   private CheckBox notifyBox;
   private BaseRoom room;

   public RoomSettingsPanel(ChatTab tab) {
      this.makeHorizontal();
      this.room = tab.getRoom();
      if (tab.getRoom().isOccupiedRoom()) {
         Label header;
         (header = new Label(StringResources.getFont(33))).setAlign(3);
         this.add(header);
      }

      Item2 title;
      (title = tab.getTitleItem()).setAlign(3);
      title.setSelectable(false);
      this.add(title);
      this.notifyBox = new CheckBox(title);
      this.add(this.notifyBox);
      if (tab.getRoom().isNotifying()) {
         this.enableNotify();
      } else {
         this.disableNotify();
      }

      tab.getRoom().addListener(this);
   }

   private void enableNotify() {
      this.notifyBox.setChecked(true);
   }

   private void disableNotify() {
      this.notifyBox.setChecked(false);
   }

   public final void appendEntry(BaseRoom room, LogEntry entry) {
      // A box the user has changed is left as it is.
      if (room.isNotifying() && !this.notifyBox.changed) {
         this.enableNotify();
      }

   }

   public final void onRoomLoaded(BaseRoom room) {
      this.disableNotify();
   }

   public final void clearMessages(BaseRoom room) {
      this.disableNotify();
   }

   protected final void onHide() {
      this.room.removeListener(this);
   }

   public final void onActivate() {
   }

   public final void onDeactivate() {
   }

   public final void updateTitle(String title) {
   }
}
