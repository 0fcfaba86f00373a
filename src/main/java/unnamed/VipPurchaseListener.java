/*
 * Handles the reply that lists the available VIP statuses. On result code 1 it logs the reply's
 * day limits and periods, then opens a VipScreen built from the status names alone. Any other
 * result code goes to SessionRouter's error handling. A rejected request is only logged, and
 * operationStarted does nothing.
 */
package unnamed;

final class VipPurchaseListener implements nv {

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

            // Only the names are passed on, in the order the reply gave them. An empty array gives
            // a screen with no names.
            String[] vipStatusesNames = new String[vipStatuses.length];
            for (int i = 0; i < vipStatuses.length; i++) {
                vipStatusesNames[i] = vipStatuses[i].name;
            }

            VipScreen vipScreen = new VipScreen(vipStatusesNames);

            // The screen is shown while holding the display lock, so that it does not interleave
            // with other display updates.
            synchronized (DisplayManager.getLock()) {
                Client.setListener(vipScreen, null);
                Client.showScreen(vipScreen, true, Client.defaultTransition, true);
            }

        } else {

            SessionRouter.handleError(status);
        }

    }

}
