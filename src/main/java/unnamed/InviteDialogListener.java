/*
 * Turns the closing of a tournament invitation dialog into an answer to the server. The
 * constructor keeps the invited tournament id, the inviter's name and the nb listener. onEvent
 * maps the pressed button to a decline flag and a reason and sends them through
 * TournamentService.sendInvite. On acceptance it also passes the tournament id to the main screen
 * controller's onTick.
 */
package unnamed;

final class InviteDialogListener implements ActionListener {
    private Long invitedTournament;

    private String inviterName;

    private nb listener;

    public InviteDialogListener(final Long invitedTournament, final String inviterName, final nb listener) {
        this.invitedTournament = invitedTournament;
        this.inviterName = inviterName;
        this.listener = listener;
    }

    /**
     * Only closing event 2 is handled. The id of the chosen button then decides the answer sent
     * back.
     */
    public final void onEvent(final int code, final Item2 source, final Item2 dialog) {
        if (code == 2) {
            final int button = ((BaseScreen) dialog).resultCode;
            // Starts as TRUE and is set on every path, so it is never null at the check below, and
            // button 2 declines with a null reason.
            Boolean declined = Boolean.TRUE;
            String reason = null;
            // The nb listener stays registered only when the invitation is accepted.
            boolean keepListener = false;
            switch (button) {
            case 1:
                // accept invitation
                keepListener = true;
                declined = Boolean.FALSE;
                break;

            case 3:
                reason = "_invdeclinebusy";
                break;

            case 4:
                reason = "_invdeclinealreadyplaying";
                break;

            case 5:
                reason = "_invdeclinegottago";
                break;

            case 6:
                reason = "_invdeclinemaybelater";
                break;

            default:
                // any other button declines without a reason
                break;
            }
            TournamentService.sendInvite(invitedTournament, inviterName, declined, reason, listener, keepListener);

            if (!declined.booleanValue()) {
                final MainScreenController client = (MainScreenController) Client.getInstance();
                // Only an accepted invitation gets here; the id is unboxed, so invitedTournament
                // must be non-null.
                client.onTick(invitedTournament.longValue());
            }
        }
    }
}
