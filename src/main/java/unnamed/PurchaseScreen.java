package unnamed;

/**
 * Buys one VIP level for one of the periods the server offers: a row a period, in days.
 */
public final class PurchaseScreen extends ItemScreen {

    public PurchaseScreen(VipStatus level, int[] periods) {
        super(level, periods, periodCaptions(periods), "_buy " + level.name, 28);
    }

    /** "%1% days" for each period. */
    private static String[] periodCaptions(int[] periods) {
        String[] captions = new String[periods.length];
        for (int i = 0; i < periods.length; i++) {
            captions[i] = MessageFormatter.format("_vipperiod", new String[] { String.valueOf(periods[i]) });
        }
        return captions;
    }
}
