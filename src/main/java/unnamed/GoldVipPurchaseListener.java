/*
 * Handles the VIP-info reply when the Gold VIP offer is wanted. On result code 1 it logs the
 * reply, picks the status whose type is 2, and opens a PurchaseScreen for that status with the
 * offered periods. If no such status exists, it logs an error and shows nothing. A non-success
 * result code goes to SessionRouter's error handling.
 */
package unnamed;

final class GoldVipPurchaseListener implements nv {

    public final void operationFinished(Class cls, boolean canRetry) {

        Logger.getInstance().log("Gold Vip Purchase Reject");
    }


    public final void operationStarted(Class cls) {
    }


    public final void onDetail(Status status, VipStatus[] vipStatuses,
                                           Integer minDays,
                                           Integer maxDays,
                                           int[] periods) {

        if (status.code == 1) {

            Logger.getInstance().log("\n====Gold  Vip Purchase Info response: ");
            Logger.getInstance().log("Operation result: " + status.code + "\n Vip Statuses amount = " + vipStatuses.length
                    + "\n minDays = " + minDays
                    + "\n maxDays = " + maxDays
                    + "\n periods: " + TimeFormat.formatPeriods(periods));

            VipStatus goldVipStatus = null;
            // The first status of type 2 wins, so duplicates later in the array are ignored. For
            // example, types [1, 2, 2] select index 1.
            for (int i = 0; i < vipStatuses.length; i++) {
                if (vipStatuses[i].type == 2) {
                    goldVipStatus = vipStatuses[i];
                    break;
                }
            }
            
            if (goldVipStatus == null) {
            	Logger.getInstance().error("No Gold-VIP status!");
            	return;
            }
            
            // The period array from the reply is passed through unchanged, and the screen is shown
            // under the display lock.
            PurchaseScreen purchaseScreen = new PurchaseScreen(goldVipStatus, periods);

            synchronized (DisplayManager.getLock()) {
                Client.setListener(purchaseScreen, null);
                Client.showScreen(purchaseScreen, true, Client.defaultTransition, true);
            }

        } else {

            SessionRouter.handleError(status);
        }
    }
}
