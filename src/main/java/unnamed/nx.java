/*
 * Callback that SessionRouter.dispatchList uses to hand over a Status and a VipStatus array.
 */
package unnamed;

public interface nx extends ActionListener {

    void onList(Status status, VipStatus statuses[]);
}
