/*
 * Callback that SessionRouter.dispatchPurchaseResult uses to hand over a single Status.
 */
package unnamed;

public interface nw extends ActionListener {

    void onPurchaseResult(Status status);
}
