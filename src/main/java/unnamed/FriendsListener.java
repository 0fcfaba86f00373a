package unnamed;

final class FriendsListener implements lu {
   public final void operationFinished(Class requestClass, boolean reset) {
      // Only a refused request is reported; a reset connection shows nothing.
      if(!reset) {
         Client.showMessage("_invfriendserrtrylater", null);
      }

   }

   public final void operationStarted(Class requestClass) {
   }

   public final void onInvitationText(Integer first, Integer second, Integer third, String invitationText, String smsNumber) {
   // The three Integer arguments are not used; only the text and the SMS number reach the form.
   InviteMethodForm form = new InviteMethodForm(invitationText, smsNumber);
   Client.setListener(form, null);
   Client.showScreen(form, true, Client.defaultTransition, true);
   }
}
