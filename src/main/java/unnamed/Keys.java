/*
 * Gathers the preference keys, game kind starters, default strings and fixed color fills used
 * elsewhere, all as static members of a final subclass of AppConfig. The two static getters read
 * stored preferences through the DisplayManager singleton, each passing a fallback default, and
 * cast the returned object to Boolean before unboxing.
 */
package unnamed;

/**
 * ключи и названия для настроек
 */
public final class Keys extends AppConfig
{
    /**
     * виды игр
     */
    public final static AppStarter[] gameKinds = 
    {
        new AppStarter( 2, "_gamekindcheckers" ),
        new AppStarter( 3,  "_gamekindcorners" ),
    };

//***************************************************************************

    /**
     * нужно ли показывать статусы в чате
     */
    public final static String IM_CHAT_SHOW_STATUSES = "imchatshowstatuses";
    /**
     * нужно ли выводить приватные сообщения
     */
    public final static String IM_NOTIFY_PRIVATE_MSGS = "imnotifyprivatemsgs";
    /**
     * whether room events (who came and left) are shown in the chat
     */
    public final static String SHOW_ROOM_EVENTS = "showroomevents";
    /**
     * сервер
     */
    public final static String SERVER = "server";
    /**
     * отладка
     */
    public final static String DEBUG = "debug";
    
    public final static String STOP_HAM = "stop-ham";
    /**
     * префикс для хоста
     */
    public final static String HTTP_PREFIX = "http://";
    /**
     * текущий параметры игры
     */
    public final static String GAME_PARAMS = "game_params"+2;
    /**
     * текущий параметры фильтра
     */
    public final static String GAME_FILTER = "game_filter"+2;
    /**
     * названия видов игры
     */
    public final static String[] kindNames =
    {
        "ordinary",
    };
    /**
     * ключи видов игры
     */
    public final static String[] kindKeys =
    {
        "_ordinary",
    };
    //
    // game preferences
    //
    /**
     * нужно ли выводить приватные сообщения (по умолчанию да)
     */
    public static boolean isNotifyPrivateMsgs()
    {
        // The cast assumes the value stored under this key is a Boolean; TRUE is passed as the
        // default value.
        return ( Boolean)DisplayManager.getInstance().getValue( IM_NOTIFY_PRIVATE_MSGS, Boolean.TRUE );
    }
    /**
     * текст "_youare" с ником пользователя
     */
    public final static String getYouAreText() {
        // Joins the literal "_youare" and the nick with one space, so a nick of abc gives "_youare
        // abc".
        return "_youare " + UserProperties.getNick();
    }
    /**
     * разрешены ли приглашения от друзей
     */
    public static boolean isAllowInviteFromFriends()
    {
        // This key is written inline rather than declared as a constant above, and its default
        // comes from PreferenceDefaults instead of a literal.
        return ( Boolean ) DisplayManager.getInstance().getValue( "_allowinvitefromfriends", PreferenceDefaults.allowInviteFromFriends );
    }

//***************************************************************************

    public final static ColorFill primaryTheme = new ThreeColorFill( 0xC3C8CF, 0xA9B1BA, 0x8D97A2 );
    
    /**
     * The single-color fills share the ColorFill type with the three-color primaryTheme, so
     * callers can use any of them without knowing the variant.
     */
    public final static ColorFill accentColor = new SolidColorFill( 0x1A6688 );
    
    public final static ColorFill borderColor = new SolidColorFill( 0x0A4454 );
    
    public final static ColorFill textColor = new SolidColorFill( 0x34505A );
    
    public final static ColorFill backgroundColor = new SolidColorFill( 0x1F424F );
    
    public final static ColorFill shadowColor = new SolidColorFill( 0x1E5E2D );
    
    public final static ColorFill selectionColor = new SolidColorFill( 0x61737B );

}
