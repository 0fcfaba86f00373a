package unnamed;

/**
 * The profile service (16): a user's profile by nick, saving one's own, and the lists the profile
 * form picks from (the cities of a country, the time zones). A request goes out once its handler
 * is admitted; ProfileBridge hands the reply to the handler admitted for its type. The service
 * must exist before the connection starts, so that it makes its codec.
 */
public final class ProfileSync extends BaseDispatcher implements ActionListener {
    private static ProfileSync instance;

    private ProfileSync() {
        super(16, true);
    }

    /**
     * The single instance is created on the first call.
     */
    public static ProfileSync getInstance() {
        if (instance == null) {
            instance = new ProfileSync();
        }
        return instance;
    }

    protected final boolean isReady() {
        return true;
    }

    protected final ActionListener createBridge() {
        return new ProfileBridge(ServiceRegistry.getInstance(), this);
    }

    /** Asks for the profile of the nick: screen.handleUserUpdate gets it with code 4. */
    public static void requestProfile(String nick, IndexListener screen) {
        ProfileSync service = getInstance();
        if (service.register(IndexListener.class, screen, true)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeString(1, StringUtils.nullToEmpty(nick));
            ((ServiceConnection) service.connection).send(ProfileBridge.GET_PROFILE, request.toByteArray());
        }
    }

    /** Saves the user's own profile: screen.onProfileSaved gets the code, 1 when saved. */
    public static void saveProfile(ProfileData data, CodeListener screen) {
        ProfileSync service = getInstance();
        if (service.register(CodeListener.class, screen, true)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeMessage(1, data.toByteArray());
            ((ServiceConnection) service.connection).send(ProfileBridge.SAVE_PROFILE, request.toByteArray());
        }
    }

    /** Asks for the cities of the country: screen.onCitiesLoaded gets them. */
    public static void requestCities(String countryCode, CitySelectScreen screen) {
        ProfileSync service = getInstance();
        if (service.register(CitySelectScreen.class, screen, true)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeString(1, countryCode);
            ((ServiceConnection) service.connection).send(ProfileBridge.CITIES, request.toByteArray());
        }
    }

    /** Asks for the time zones: screen.onTimezonesLoaded gets them. */
    public static void requestTimezones(TimezoneScreen screen) {
        ProfileSync service = getInstance();
        if (service.register(TimezoneScreen.class, screen, true)) {
            ((ServiceConnection) service.connection).send(ProfileBridge.TIMEZONES, RequestBuilder.create().toByteArray());
        }
    }

    /** Asks for a list of players (ProfileBridge.PLAYERS): model.onPlayers gets them. */
    public static void requestPlayers(TopListModel model, int gameId, int list) {
        ProfileSync service = getInstance();
        if (service.register(TopListModel.class, model, true)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeInt(1, gameId);
            request.writeInt(2, list);
            ((ServiceConnection) service.connection).send(ProfileBridge.PLAYERS, request.toByteArray());
        }
    }

    /** Tells the user that a profile request failed: the server's text, or a general one. */
    public static void showFailure(int code, String message, ActionListener listener) {
        Logger.info("profile request failed: " + code + " " + message);
        Client.showDialog("_err", StringUtils.isBlank(message) ? "_prflloaderr" : message, listener);
    }

    final void onProfile(ProfileData data, int code) {
        IndexListener handler = (IndexListener) this.getListener(IndexListener.class);
        if (handler != null) {
            handler.handleUserUpdate(data, code);
        }
    }

    final void onProfileSaved(int code) {
        CodeListener handler = (CodeListener) this.getListener(CodeListener.class);
        if (handler != null) {
            handler.onProfileSaved(code);
        }
    }

    final void onCities(String countryCode, CityInfo[] cities) {
        CitySelectScreen handler = (CitySelectScreen) this.getListener(CitySelectScreen.class);
        if (handler != null) {
            handler.onCitiesLoaded(countryCode, cities);
        }
    }

    final void onPlayers(Attribute[] players) {
        TopListModel handler = (TopListModel) this.getListener(TopListModel.class);
        if (handler != null) {
            handler.onPlayers(players);
        }
    }

    final void onTimezones(TimezoneInfo[] timezones) {
        TimezoneScreen handler = (TimezoneScreen) this.getListener(TimezoneScreen.class);
        if (handler != null) {
            handler.onTimezonesLoaded(timezones);
        }
    }
}
