package unnamed;

/**
 * Asks the VIP service for the levels for sale (message 3); VipPurchaseListener opens the VIP
 * screen with them.
 */
public final class VipDialogTask implements Runnable {

    public final void run() {
        SessionRouter.dispatch(new VipPurchaseListener());
    }
}
