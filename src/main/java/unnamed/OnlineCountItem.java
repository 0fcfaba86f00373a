package unnamed;

/**
 * The row of the players menu (35) that tells how many players are online: made with the menu,
 * it asks the game service, and shows the number that comes. Choosing it lists them.
 */
public final class OnlineCountItem extends ChatItem implements eu
{
    public OnlineCountItem() {
        super("_onlineplayersheader");
        GameService.requestOnlineCount(this);
    }

    public void handleResult(Integer count) {
        synchronized (DisplayManager.getLock()) {
            this.setText("_onlineplayersheader: " + count);
        }
    }
}
