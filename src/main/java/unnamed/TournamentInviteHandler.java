/*
 * Handles tournament invitations, which arrive as tournament events of type 15. An invitation that
 * the user's settings allow becomes a six-button dialog, and its InviteDialogListener sends the
 * answer later. An invitation the settings rule out is declined at once through
 * TournamentService.sendInvite. This object is also the nb listener for those sends, and
 * onInviteAnswer shows an error when the reply code is not 1. UI work runs while holding
 * DisplayManager's lock.
 */
package unnamed;

public final class TournamentInviteHandler implements ActionListener, nb {
    /**
     * Both onClassRegistered overloads do nothing here.
     */
    public final void onClassRegistered(final Class listenerClass) {
    }

    public final void onClassRegistered(final Class listenerClass, final boolean uiThreadOnly) {
    }

    /** Shows a dialog for a tournament invitation, or declines it when the invitation is not allowed. */
    public final void onTournamentEvent(int type, Long id, String text, //
                    Long time, Boolean error, TournamentEvent player, //
                    String inviterName, int state, TournamentInfo tournament) {
        synchronized (DisplayManager.getLock()) {
            // Every event type other than 15 is ignored.
            switch (type) {
            case 15:
                final Long invitedTournament = new Long(tournament.id);
                // Unless invitations are allowed from friends alone, every invitation is shown.
                // Otherwise only those from a contact are shown, and the rest are declined
                // automatically with "_invdeclinenotallowed".
                final boolean showInvitation = !Keys.isAllowInviteFromFriends() || ChatUtil.isContact(inviterName);

                if (showInvitation) {
                    DisplayManager.attractAttention();
                    final StringBuffer invitationMessage = new StringBuffer();

                    // The text joins the inviter name, localization keys such as
                    // _invtournamentstart, an optional sit-n-go marker when the flag is 1, and the
                    // quoted tournament name.
                    invitationMessage.append(inviterName);
                    invitationMessage.append(" _invtournamentstart ");
                    
                    if (tournament.details.sitNGo == 1) {
                        invitationMessage.append(" sit-n-go ");
                    }
                    invitationMessage.append("\""+tournament.name+"\"");
                    invitationMessage.append(" _prizepool ");
                    
                    final Integer prizePool = tournament.prizePoolValue;
                    // A numeric pool is shown with the money suffix. Without one, the server's
                    // prize text is used as it is.
                    if (prizePool != null) {
                        String prizeMoney = prizePool + " " + TournamentHelper.getMoneySuffix(tournament);
                        invitationMessage.append(prizeMoney);
                    } else {
                        invitationMessage.append(tournament.prizePoolText);
                    }
                    
                    // Label i pairs with ids[i]. InviteDialogListener reads these ids as accept
                    // (1), plain decline (2) and the four decline reasons (3 to 6), so the order
                    // and ids must match what it expects.
                    final String[] labels = {
                                    "_yes", // 1
                                    "_no", // 2
                                    "_invdeclinebusy", // 3
                                    "_invdeclinealreadyplaying", // 4
                                    "_invdeclinegottago", // 5
                                    "_invdeclinemaybelater" // 6
                    };
                    final int[] ids = {
                                    1, 2, 3, 4, 5, 6
                    };
                    final ActionButton[] buttons = new ActionButton[labels.length];

                    for (int i = 0; i < buttons.length; ++i) {
                        final Label label = new Label(labels[i]);
                        label.textColor = 9796;
                        // Only the four reason buttons get the default font; yes and no keep the
                        // label's own font.
                        if (i >= 2) {
                            label.setFont(Font2.getDefault());
                        }
                        final ActionButton button = new ActionButton();
                        button.setId(ids[i]);
                        button.setContent(label, -1, -2, true);
                        buttons[i] = button;
                    }

                    // Passing this makes the handler the nb listener that receives the server's
                    // reply to the answer.
                    final ActionListener dialogListener = new InviteDialogListener(invitedTournament, inviterName, this);

                    final String title = "_invtournamentdialogcaption";

                    final Dialog dialog = Client.createDialog(title, invitationMessage.toString(), buttons, dialogListener, 1, 2, -10);
                    dialog.setAlign(3);

                    dialog.timeout = 600000; // 10 mins
                    dialog.delay = 1000L;
                    Client.showScreen(dialog, false, 16, true);

                } else {
                    TournamentService.sendInvite(invitedTournament, inviterName, Boolean.TRUE, "_invdeclinenotallowed", this, false);
                }
                break;

            default:
                break;
            }
        }
    }

    public final void onInviteAnswer(Status response) {
        // Any reply code other than 1 is shown as _err followed by the server message; code 1
        // shows nothing.
        if (response.code != 1) {
            final String message = MessageFormatter.get("_err") + " " + response.message;
            synchronized (DisplayManager.getLock()) {
                Client.showMessage(message);
            }
        }
    }
}
