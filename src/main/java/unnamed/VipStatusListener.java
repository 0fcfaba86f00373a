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


    public final void onDetail(Status op, VipStatus[] vipStatuses,
                                           Integer minDays,
                                           Integer maxDays,
                                           int[] period) {

        if (op.code == 1) {

            Logger.getInstance().log("\n==== Vip Purchase Info response: ");
            Logger.getInstance().log("Operation result: " + op.code + "\n Vip Statuses amount = " + vipStatuses.length
                    + "\n minDays = " + minDays
                    + "\n maxDays = " + maxDays
                    + "\n periods: " + TimeFormat.formatPeriods(period));

            VipStatus vs = null;
            // The first status with type 1 is used. For example, types [2, 1] select index 1, and
            // an array with no type 1 ends at the error below.
            for (int i = 0; i < vipStatuses.length; i++) {
                if (vipStatuses[i].type == 1) {
                    vs = vipStatuses[i];
                    break;
                }
            }
            
            if (vs == null) {
            	Logger.getInstance().error("No VIP status!");
            	return;
            }
            
            PurchaseScreen vipScreen = new PurchaseScreen(vs, period);

            synchronized (DisplayManager.getLock()) {
                Client.setListener(vipScreen, (ActionListener) null);
                Client.showScreen(vipScreen, true, Client.defaultTransition, true);
            }

        } else {

            SessionRouter.handleError(op);
        }
    }
}
