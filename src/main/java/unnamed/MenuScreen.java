/*
 * Menu screen built by createScreen. It sends the chosen menu command to the owner's runCommand
 * and handles event 8 by asking to exit on the main menu (id 0) or closing back elsewhere. When
 * the exit dialog it opened (id 9) returns yes, the application exits.
 */
package unnamed;

final class MenuScreen extends BaseScreen {
   private final MainScreenController owner;
   private boolean active;

   MenuScreen(MainScreenController owner) {
      this.owner = owner;
      this.active = false;
   }

   public final void onAttach(Sprite sprite) {
   }

   public final void onEvent(int code, Item2 source, Item2 target) {
      switch(code) {
      case 2:
         BaseScreen dialog = (BaseScreen)target;
         // Dialog 9 lists _no then _yes, so index 1 is yes; exit mode 1 exits without checking the
         // selection.
         if (dialog.getId() == 9 && (dialog.exitMode == 1 || dialog.exitMode == 2 && dialog.getSelectedIndex() == 1)) {
            Logger.exit();
         }

         return;
      case 7:
         this.selectCommand(this.getSelectedIndex());
         return;
      case 8:
         if (this.getId() == 0) {
            Client.showDialog("_exitgamehdr", "_exitgamemsg", new String[]{"_no", "_yes"}, new int[]{0, 1}, this, 2, 0, -11, 0, 9);
         } else {
            // Every case-8 path falls through to default, so the base handler also receives event
            // 8.
            Client.closeTo(this.getId(), true);
         }
      default:
         super.onEvent(code, source, target);
      }
   }

   protected final void onSelectIndex(int menuCommand) {
      this.owner.runCommand(menuCommand);
   }
}
