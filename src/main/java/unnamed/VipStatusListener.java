/*
 * Handles the VIP-info reply for the ordinary VIP offer. It works the same way as the Gold variant
 * but selects the status whose type is 1. On result code 1 it logs the reply and opens a
 * PurchaseScreen for that status with the offered periods, or logs an error when none is present.
 * Other result codes are passed to SessionRouter's error handling.
 */
package unnamed;

final class VipStatusListener implements nv {

    public final void operationFinished(Class cls, boolean canRetry) {

        Logger.getInstance().log("Vip Purchase Reject");
    }


    public final void operationStarted(Class cls) {

    }


    public final void onDetail(Status status, VipStatus[] vipStatuses,
                                           Integer minDays,
                                           Integer maxDays,
                                           int[] periods) {

        if (status.code == 1) {

            Logger.getInstance().log("\n==== Vip Purchase Info response: ");
            Logger.getInstance().log("Operation result: " + status.code + "\n Vip Statuses amount = " + vipStatuses.length
                    + "\n minDays = " + minDays
                    + "\n maxDays = " + maxDays
                    + "\n periods: " + TimeFormat.formatPeriods(periods));

            VipStatus vipStatus = null;
            // The first status with type 1 is used. For example, types [2, 1] select index 1, and
            // an array with no type 1 ends at the error below.
            for (int i = 0; i < vipStatuses.length; i++) {
                if (vipStatuses[i].type == 1) {
                    vipStatus = vipStatuses[i];
                    break;
                }
            }
            
            if (vipStatus == null) {
            	Logger.getInstance().error("No VIP status!");
            	return;
            }
            
            PurchaseScreen purchaseScreen = new PurchaseScreen(vipStatus, periods);

            synchronized (DisplayManager.getLock()) {
                Client.setListener(purchaseScreen, null);
                Client.showScreen(purchaseScreen, true, Client.defaultTransition, true);
            }

        } else {

            SessionRouter.handleError(status);
        }
    }
}
