package unnamed;

/**
 * A screen that sells the items of one group, one row an item. Choosing a row asks to confirm;
 * the "_buy" button buys the item (ItemActionListener sends SessionRouter message 5 {1: group,
 * 2: item}), and the answer comes to onPurchaseResult.
 */
public class ItemScreen extends BaseScreen implements nw {
    /** What the items buy: a VIP level, whose type is the group id. */
    VipStatus group;
    /** The ids of the items, one a row. */
    int[] items;
    private final String[] captions;

    /** The rows show captions[i] for items[i]. */
    public ItemScreen(VipStatus group, int[] items, String[] captions, String title, int screenId) {
        super();
        this.group = group;
        this.items = items;
        this.captions = captions;
        MainScreenController.getOrCreateCommandBar(-11);
        Form2 panel = MainScreenController.createRootPanel();
        for (int i = 0; i < items.length; i++) {
            panel.add(MainScreenController.createText(captions[i], i, 3));
        }
        setContent(panel, title, screenId, -11, true);
    }

    /** Row index asks to confirm the purchase of its item. */
    protected void onSelectIndex(int index) {
        if (index >= 0 && index < this.items.length) {
            String text = MessageFormatter.format("_buyitemconfirm", new String[] { this.group.name, this.captions[index] });
            Client.showDialog("_confirmation", text, new String[] { "_buy" }, new int[] { 1 }, new ItemActionListener(this, this, index), 1, 2, -14, 0);
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            this.onSelectIndex(this.getCurrentCommandId());
        }
        else if (code == 8) {
            this.close(0);
        }
    }

    /**
     * The answer to a purchase: code 1 bought, and the screen closes; not enough money (code 4)
     * offers the refill, other codes show the server's text.
     */
    public final void onPurchaseResult(Status status) {
        if (status.code == 1) {
            Client.showDialog("_purchasedone", status.message != null && status.message.length() > 0 ? status.message : "_purchasedonetext", null);
            this.close(1);
        }
        else if (status.message == null || status.message.length() == 0) {
            Client.showError("_purchasefailed");
        }
        else {
            SessionRouter.handleError(status);
        }
    }

    /** The purchase could not be sent (reset false), or the connection went (true). */
    public final void operationFinished(Class operation, boolean reset) {
        Logger.getInstance().log("Purchase request finished, connection reset: " + reset);
        if (!reset) {
            Client.showError("_purchasefailed");
        }
    }
}
