/*
 * Per-target VIP expiry and ordinary limit, each null when unset.
 */
package unnamed;

public final class UserLimits {
    public Long vipExpiredTime;
    public Integer ordinaryLimit;
}
