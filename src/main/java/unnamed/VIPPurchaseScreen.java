package unnamed;

/**
 * Listens to the dialog that offers VIP when a game needs it (error codes 30 and 41): its
 * "_buyvip" button (value 1) opens the VIP levels for sale.
 */
public final class VIPPurchaseScreen implements ActionListener {

    public final void onEvent(int code, Item2 source, Item2 target) {
        if (code == 2 && ((BaseScreen) target).resultCode == 1) {
            MainScreenController.showVipDialog();
        }
    }
}
