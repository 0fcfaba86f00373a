package unnamed;

public class AppConfig {
    private static int spacing = -1;
    private static int padding = -1;
    public static final String platformVendor = "Samsung";
    public static final String screenSize = "240x400";
    public static final String clientName = "Player";
    public static final String siteUrl = "http://games.example";
    public static final String passwordRemindUrl = "http://%1%/password/remind?login=%2%";
    public static final String rulesUrl = "http://games.example/rules";
    public static final String gameName = "checkers";
    /** The number of the service's other games ("_mgamount"), set at start. */
    public static int mgAmount;
    public static final String sendingKey = "_sending";
    public static final String waitMessage = "_loading";
    public static final String threadName = "MThr";
    public static final String timeoutMs = "5000";
    public static final String payStreamId = "paystream";
    public static final String smsCoinId = "smscoin";
    public static final String qiwiId = "qiwi";
    public static final String qiwi2Id = "qiwi2";
    public static final String webmoneyId = "wm";
    public static final String cardsId = "cards";
    public static final String terminalsId = "terminals";
    public static final String mobPayId = "mobpay";
    public static final String inetPayId = "inetpay";
    public static final String platformPrefix = "";
    private static String marketPackage = "com.example.client.android.app.checkers";
    public static final String videoCaptureUrl = "capture://video?width=640&height=480";

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** Whether advertisements are shown (ChoiceItem): no advertisement service is reached, so never. */
    public static boolean isAdvertisingEnabled() {
        return false;
    }

    public static int getSoftkeyHeight() {
        // Touch devices get taller rows: 41 px instead of 27.
        return Logger.hasPointerEvents() ? 41 : 27;
    }

    public static int getSpacing() {
        // spacing stays -1 unless set, so the spacing comes from sprite 0 on every call: a 64 px
        // sprite gives 64 >> 2 = 16. Sprite 0 must be loaded first.
        return spacing >= 0 ? spacing : StringResources.getSprite(0).getWidth() >> 2;
    }

    public static int getPadding() {
        // Falls back to the item spacing while padding is negative.
        return padding >= 0 ? padding : getSpacing();
    }

    public static String getMarketUrl() {
        return "market://details?id=" + marketPackage;
    }

    public static boolean isAndroid() {
        return platformPrefix.startsWith("android");
    }

    public static boolean hasAvatars() {
        // A missing setting counts as enabled. A stored value must be a Boolean, or the cast
        // fails.
        return ((Boolean)DisplayManager.getInstance().getValue("avatarsenabled", Boolean.TRUE)).booleanValue();
    }

    public static boolean hasAvatarThumbs() {
        return ((Boolean)DisplayManager.getInstance().getValue("avatarthmbenabled", Boolean.TRUE)).booleanValue();
    }
}
