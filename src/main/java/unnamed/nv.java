/*
 * Callback that SessionRouter.dispatchDetail uses to deliver a Status, VipStatus levels, day and
 * period values.
 */
package unnamed;

public interface nv extends ActionListener {

    void onDetail(Status error, VipStatus levels[], Integer minDays, Integer maxDays, int periods[]);
}
