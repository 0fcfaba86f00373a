package unnamed;

final class FriendsListener implements lu {
   public final void operationFinished(Class requestClass, boolean success) {
      // Only failures are reported; success shows nothing.
      if(!success) {
         Client.showMessage("_invfriendserrtrylater", (ActionListener)null);
      }

   }

   public final void operationStarted(Class requestClass) {
   }

   public final void onInvitationText(Integer first, Integer second, Integer third, String title, String message) {
   // The three Integer arguments are not used; only title and message reach the form.
   InviteMethodForm formFactory = new InviteMethodForm(title, message);
   Client.setListener(formFactory, null);
   Client.showScreen(formFactory, true, Client.defaultTransition, true);
   }
}
