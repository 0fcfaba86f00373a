package unnamed;

/**
 * The tournament details (121) of this game: TournamentScreen with its buttons at work. 1
 * registers (command 3), 2 unregisters (command 4; the left soft key too while registered),
 * 3 opens the user's table, 4 offers the statistics page. Shown, it takes the updates of its
 * subscription; closed, it ends it and is forgotten, so the next tournament gets a new screen.
 */
public final class TournamentDetailsScreen extends TournamentScreen implements nf {

    protected Item2 createContentPane() {
        return this.content;
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 1 && target != null) {
            this.press(target.getId());
        }
        else if (code == 7 && this.getCommandBar().isEnabled()) {
            this.press(2);
        }
        else if (code == 8) {
            this.close(0);
        }
    }

    private void press(int button) {
        if (this.tournamentState == null) {
            return;
        }
        TournamentInfo info = this.tournamentState.info;
        switch (button) {
            case 1:
            case 2:
                TournamentService.sendTournamentCommand(button == 1 ? 3 : 4, info.id, 0, this);
                break;
            case 3:
                if (info.myTableId != null) {
                    GameService.sendTableJoin(new Integer(info.myTableId.intValue()), new TableRequest(null));
                }
                break;
            case 4:
                Client.showDialog("_stat", "_openstatpage", new String[] { "_yes", "_no" }, new int[] { 1, 2 },
                        new RowStyler(AppConfig.siteUrl + "/tournament/" + TournamentHelper.getRatingTournamentId(this.tournamentState)),
                        0, 2, -17, 0);
                break;
        }
    }

    /** A refused registration shows the server's reason; the subscription brings the new state. */
    public void onTournamentCommandResult(Status response) {
        if (response.code != 1) {
            Client.showMessage(response.message);
        }
    }

    /** Once shown, the screen hears its tournament's updates itself, not the handler that opened it. */
    protected void onShow(boolean shown) {
        if (shown) {
            TournamentService.getInstance().register(nh.class, this, false);
        }
    }

    protected void onHide() {
        super.onHide();
        TournamentService.removeEventHandler(this);
        if (this.tournamentState != null) {
            TournamentService.releaseTournamentSubscription(this.tournamentState.info.id);
        }
        Client.unregister(this);
    }
}
