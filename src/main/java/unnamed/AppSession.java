/*
 * Runs the session with the server for service 1. The start method creates the shared singletons
 * and connects. Once connected, it registers this instance as the update callback and sends the
 * running version to be checked. The onUpdateChecked method then logs in with the stored login and
 * password, or opens screen 30. Each request is built field by field with RequestBuilder and goes
 * out through send. Most requests keep their listener in a static field, so a newer request of the
 * same kind replaces the older one's listener. The decode method parses each reply or push into a
 * status, a text, a number or a list, then dispatches on the message id; a reply carries its
 * request's id plus one. Actions that need a login wait in pending until a login succeeds.
 */
package unnamed;

import java.util.Vector;

/**
 * The session with the server: it connects, has the version checked, logs in (with the stored
 * account, or the login the user typed in screen 30), registers a new account from screen 22,
 * and feeds UserProperties from the server. It speaks service 1's messages (see
 * stubs/server/README.md) and decodes their replies.
 */
public final class AppSession implements bk
{
    /**
     * Request ids; the reply to each has the next id, so LOGIN 21 is answered by 22. SERVICES and
     * USER_PROPERTIES are decoded under their own ids.
     */
    static final int LOGIN = 21;
    static final int REGISTER = 23;
    static final int CHECK_NICK = 25;
    static final int REG_METHODS = 27;
    static final int COUNTRIES = 29;
    static final int SERVICES = 32;
    static final int USER_PROPERTIES = 34;
    /** A debug report: {1: text}; the reply is {1: Status}. */
    static final int DEBUG_REPORT = 41;
    /** A connection check: empty; the reply is {1: Status}. */
    static final int CHECK_CONNECTION = 43;
    /** {1: string game name} -> 2 {1: Status, 2: string invitation text, 3: string number the invitation SMS go to}. */
    static final int INVITATION_TEXT = 1;
    /** {} -> 6 {1: repeated string nick}: the players who joined by the user's invitations. */
    static final int INVITATIONS = 5;

    /** Opens the country selection once the countries are loaded. */
    public static final CountryListCallback countrySelection = new CountryListHandler();
    /**
     * The single instance, which start registers as the update callback.
     */
    private static final AppSession instance = new AppSession();
    /**
     * Loaded from the name "bk" the first time the connect callback needs it, then reused.
     */
    private static Class updateCallbackClass;
    /**
     * Actions waiting for a login; continueAction replaces the vector with a fresh one before
     * running them.
     */
    private static Vector pending = new Vector();
    /**
     * The login last sent; the replies to LOGIN and REGISTER store this value as the account's
     * login.
     */
    private static String login;
    private static RegistrationResultListener registrationListener;
    private static RegistrationCallback nickListener;
    private static SelectionListener methodsListener;
    private static CountryListCallback countriesListener;
    /**
     * Empty until a COUNTRIES reply arrives; findCountry searches it.
     */
    private static CountryInfo[] countries = new CountryInfo[0];

    private AppSession() {
    }

    /** Connects; once the update check passes, logs in with the stored account or asks for a login. */
    public static void start() {
        // Creates each singleton before connecting, so all of them exist by the time the connect
        // callback runs.
        ServiceRegistry.getInstance();
        UpdateManager.getInstance();
        SessionRouter.getInstance();
        GameEventDispatcher.getInstance();
        AppContext.getContext();
        ProfileSync.getInstance();
        ServiceRegistry.connect(new Runnable() {
            public void run() {
                UpdateManager update = UpdateManager.getInstance();
                if (updateCallbackClass == null) {
                    updateCallbackClass = UpdateManager.loadClass("bk");
                }
                // When registering the callback fails, no version check is sent.
                if (update.register(updateCallbackClass, instance, false)) {
                    RequestBuilder request = RequestBuilder.create();
                    // Field 1 carries the running version.
                    request.writeString(1, Logger.getVersion());
                    ((ServiceConnection) update.connection).send(UpdateBridge.CHECK, request.toByteArray());
                }
            }
        });
    }

    /** The update check is over: true to go on, false when a required update was not taken. */
    public void onUpdateChecked(boolean goOn) {
        // A required update that was not taken ends the session and the program.
        if (!goOn) {
            shutdown();
        }
        else if (AccountSettings.getLogin().length() > 0 && AccountSettings.getPassword().length() > 0) {
            login(AccountSettings.getLogin());
        }
        else {
            Client.showScreenById(30, true, Client.defaultTransition, true);
        }
    }

    private static void send(int messageId, RequestBuilder body) {
        ServiceConnection core = (ServiceConnection) ServiceRegistry.getInstance().connection;
        // Without a connection the request is dropped and an error is shown, while any listener
        // the caller stored stays set.
        if (core == null) {
            Client.showError("_err");
            return;
        }
        core.send(messageId, body.toByteArray());
    }

    /** Logs in; the stored password goes with the login it belongs to. */
    public static void login(String login) {
        AppSession.login = login;
        RequestBuilder request = RequestBuilder.create();
        request.writeString(1, login);
        // The stored password goes only with its own login. With stored login A and typed login B,
        // field 2 is sent as "".
        request.writeString(2, login.equals(AccountSettings.getLogin()) ? AccountSettings.getPassword() : "");
        CountryInfo country = UserProperties.getCountry();
        // Field 3 is the user's country code, or "" when no country is known yet.
        request.writeString(3, country == null ? "" : country.code);
        request.writeString(4, Logger.getVersion());
        send(LOGIN, request);
    }

    /** Sends a debug report: screen.onReportSent gets the server's answer. */
    public static void sendDebugReport(DebugReportScreen screen, String report) {
        // The screen is looked up by its class when the reply is decoded, so nothing is sent if it
        // cannot be registered.
        if (ServiceRegistry.getInstance().register(DebugReportScreen.class, screen, false)) {
            RequestBuilder request = RequestBuilder.create();
            request.writeString(1, report);
            send(DEBUG_REPORT, request);
        }
    }

    /** Asks the server for an answer: screen.onAnswer gets it. */
    public static void checkConnection(ConnectionCheckScreen screen) {
        if (ServiceRegistry.getInstance().register(ConnectionCheckScreen.class, screen, false)) {
            send(CHECK_CONNECTION, RequestBuilder.create());
        }
    }

    /** Registers the login just refused as unknown, with this nick. */
    public static void registerAccount(RegistrationResultListener screen, String regMethods, String nick, String regParam,
            String inviteCode) {
        // Set before sending, so the reply goes to the latest screen that asked.
        registrationListener = screen;
        RequestBuilder request = RequestBuilder.create();
        // Falls back to the stored login when no login was sent in this run.
        request.writeString(1, login == null ? AccountSettings.getLogin() : login);
        request.writeString(2, nick);
        CountryInfo country = UserProperties.getCountry();
        request.writeString(3, country == null ? "" : country.code);
        request.writeString(4, inviteCode);
        request.writeString(5, regMethods);
        request.writeString(6, regParam);
        send(REGISTER, request);
    }

    public static void checkNick(RegistrationCallback screen, String nick) {
        nickListener = screen;
        RequestBuilder request = RequestBuilder.create();
        request.writeString(1, nick);
        send(CHECK_NICK, request);
    }

    /** Asks for the registration methods of the country. */
    public static void loadMethods(String countryCode, SelectionListener listener) {
        methodsListener = listener;
        RequestBuilder request = RequestBuilder.create();
        request.writeString(1, countryCode);
        send(REG_METHODS, request);
    }

    /** Asks for the countries; the callback gets them. */
    public static void loadCountries(CountryListCallback callback) {
        countriesListener = callback;
        send(COUNTRIES, RequestBuilder.create());
    }

    /** The registration is shown to the user: log in with the new account. */
    public static void completeRegistration() {
        // Uses the login stored when the REGISTER reply was handled, which also stored the
        // password when the reply carried one.
        login(AccountSettings.getLogin());
    }

    /** Runs what waits for the login: now when logged in, else once the user is. */
    public static void execute(Runnable action, boolean authRequired) {
        // Actions that need no login run at once, as do all actions once the user is
        // authenticated.
        if (!authRequired || UserProperties.isAuthenticated()) {
            action.run();
        }
        else {
            // Runs later, in the order queued, from continueAction.
            pending.addElement(action);
        }
    }

    /** Goes on after a message: runs what waited for the login, or asks for a login again. */
    public static void continueAction() {
        if (UserProperties.isAuthenticated()) {
            // The list is swapped out before the loop, so each waiting action runs once, and
            // anything queued during the loop lands in the new list.
            Vector waiting = pending;
            pending = new Vector();
            for (int i = 0; i < waiting.size(); i++) {
                ((Runnable) waiting.elementAt(i)).run();
            }
        }
        else {
            // The queued actions stay in pending for the next successful login.
            Client.showScreenById(30, true, Client.defaultTransition, true);
        }
    }

    /** Whether the user has an account of its own (not a guest). */
    public static boolean isRegistered() {
        // A logged-in user whose ratings are locked does not count as registered.
        return UserProperties.isAuthenticated() && !UserProperties.isRatingsLocked();
    }

    /** Ends the session and the program. */
    public static void shutdown() {
        ServiceRegistry.disconnect();
        Logger.exit();
    }

    /**
     * A null or empty array never holds the flag.
     */
    public static boolean hasFlag(int flag, int[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] == flag) {
                return true;
            }
        }
        return false;
    }

    /** A reply or push of service 1. */
    static void decode(int messageId, byte[] body) throws ProtocolException {
        // Fields missing from the body leave these defaults: an empty status, a null text, a
        // number of 0 and an empty list.
        Status status = new Status();
        Vector values = new Vector();
        String text = null;
        int number = 0;
        MessageReader reader = MessageReader.wrap(body);
        // A tag of 0 ends the body. The field number is the tag shifted right by three, so tag 18
        // gives field 2.
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            // Every field of these list messages is read as an int32, whatever its number.
            if (messageId == SERVICES || messageId == REG_METHODS + 1) {
                values.addElement(new Integer(reader.readInt32()));
            }
            else if (messageId == COUNTRIES + 1 || messageId == USER_PROPERTIES) {
                values.addElement(reader.readBytes());
            }
            else if (messageId == INVITATIONS + 1 || messageId == INVITATION_TEXT + 1 && field == 3) {
                values.addElement(reader.readString());
            }
            else if (field == 1) {
                status.mergeFrom(reader.readBytes());
            }
            else if (field == 2) {
                text = reader.readString();
            }
            else if (field == 3) {
                number = reader.readInt32();
            }
            else {
                // Unknown fields are skipped by their tag, so the fields after them are still
                // read.
                reader.skipField(tag);
            }
        }
        switch (messageId) {
            case LOGIN + 1:
                onLogin(status, text, number);
                break;
            case REGISTER + 1:
                // Success with a text means the password came in the reply: it is stored, and the
                // listener below is told.
                if (status.code == 1 && text != null) {
                    AccountSettings.setLogin(login);
                    AccountSettings.setPassword(text);
                }
                else if (status.code == 1) {
                    // Registered, and the password comes by SMS: wait for it.
                    AccountSettings.setLogin(login);
                    // Success without a text opens a waiting screen for the password, and the
                    // break leaves registrationListener untold.
                    ScreenState wait = new ScreenState();
                    Client.setListener(wait, new RegistrationListener(wait, status));
                    Client.showScreen(wait, true, Client.defaultTransition, true);
                    break;
                }
                // Reached on success with a password, and on every failure code.
                if (registrationListener != null) {
                    registrationListener.onRegistrationResult(status);
                }
                break;
            case CHECK_NICK + 1:
                if (nickListener != null) {
                    nickListener.onAccountStatus(status);
                }
                break;
            case REG_METHODS + 1:
                if (methodsListener != null) {
                    methodsListener.onValues(toInts(values));
                }
                break;
            case COUNTRIES + 1:
                // Each COUNTRIES reply replaces the whole array.
                countries = new CountryInfo[values.size()];
                for (int i = 0; i < countries.length; i++) {
                    countries[i] = new CountryInfo();
                    countries[i].mergeFrom((byte[]) values.elementAt(i));
                }
                if (countriesListener != null) {
                    countriesListener.onCountriesLoaded(countries);
                }
                break;
            case SERVICES:
                ServiceRegistry.servicesAvailable(toInts(values));
                break;
            case INVITATION_TEXT + 1: {
                // The listener class "lu" is loaded once and cached in ServiceRegistry.
                Class type = ServiceRegistry.invitationTextListenerClass == null ? (ServiceRegistry.invitationTextListenerClass = ServiceRegistry.loadClass("lu")) : ServiceRegistry.invitationTextListenerClass;
                lu handler = (lu) ServiceRegistry.getInstance().getListener(type);
                // On success the handler gets the invitation text and the first field-3 string, or
                // null when none came; a refusal is reported as operationFinished with false.
                if (handler != null && status.code == 1) {
                    handler.onInvitationText(null, null, null, text, values.isEmpty() ? null : (String) values.elementAt(0));
                }
                else if (handler != null) {
                    handler.operationFinished(type, false);
                }
                break;
            }
            case INVITATIONS + 1: {
                lv handler = (lv) ServiceRegistry.getInstance().getListener(ServiceRegistry.invitationsListenerClass == null ? (ServiceRegistry.invitationsListenerClass = ServiceRegistry.loadClass("lv")) : ServiceRegistry.invitationsListenerClass);
                if (handler != null) {
                    String[] nicks = new String[values.size()];
                    // The copy into String[] works because, for this reply, every value was read
                    // as a string.
                    values.copyInto(nicks);
                    handler.showInvitations(nicks);
                }
                break;
            }
            case USER_PROPERTIES:
                for (int i = 0; i < values.size(); i++) {
                    Attribute property = new Attribute();
                    property.mergeFrom((byte[]) values.elementAt(i));
                    // A property without a value is set as "".
                    setProperty(property.name, property.value == null ? "" : property.value);
                }
                break;
            case DEBUG_REPORT + 1: {
                DebugReportScreen handler = (DebugReportScreen) ServiceRegistry.getInstance().getListener(DebugReportScreen.class);
                if (handler != null) {
                    handler.onReportSent(status);
                }
                break;
            }
            case CHECK_CONNECTION + 1: {
                ConnectionCheckScreen handler = (ConnectionCheckScreen) ServiceRegistry.getInstance().getListener(ConnectionCheckScreen.class);
                if (handler != null) {
                    handler.onAnswer(status);
                }
                break;
            }
            default:
                // Ids without a case are logged and otherwise ignored.
                Logger.info("core message " + messageId + " not handled");
        }
    }

    /**
     * Only called for the two messages whose values were all read as Integer.
     */
    private static int[] toInts(Vector values) {
        int[] ints = new int[values.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = ((Integer) values.elementAt(i)).intValue();
        }
        return ints;
    }

    /** 1 logged in; 2 the login is unknown (register it in screen 22); other codes show the message. */
    private static void onLogin(Status status, String nick, int userId) {
        Logger.info("login: " + status.code + " " + status.message);
        // Sets the authenticated flag before continueAction, so the waiting actions run instead of
        // screen 30 opening again.
        if (status.code == 1) {
            AccountSettings.setLogin(login);
            UserProperties.setNick(nick == null ? "" : nick);
            UserProperties.setAuthenticated(true);
            ServiceRegistry.authenticated();
            GameMenuHandler.openStartScreen();
            continueAction();
        }
        else if (status.code == 2) {
            // The unknown login is kept so that registerAccount can fall back to it, and screen 22
            // asks for the new account's details.
            AccountSettings.setLogin(login);
            Client.showScreenById(22, true, Client.defaultTransition, true);
        }
        else {
            // For any other code the dialog shows the server's own message.
            Client.showDialog("_err", status.message, new SessionResetListener());
        }
    }

    /** A user property from the server. */
    private static void setProperty(String name, String value) {
        // A number that does not parse leaves that one property unchanged; names that match no
        // case are ignored.
        try {
            if (name.equals("nick")) {
                UserProperties.setNick(value);
            }
            else if (name.equals("country")) {
                UserProperties.setCountry(findCountry(value));
            }
            else if (name.equals("totaljm")) {
                UserProperties.setTotalJm(Integer.parseInt(value));
            }
            else if (name.equals("blockedjm")) {
                UserProperties.setBlockedJm(Integer.parseInt(value));
            }
            else if (name.equals("totalchips")) {
                UserProperties.setTotalChips(Integer.parseInt(value));
            }
            else if (name.equals("blockedchips")) {
                UserProperties.setBlockedChips(Integer.parseInt(value));
            }
            else if (name.equals("ratingslocked")) {
                // Only the exact text "true" locks the ratings.
                UserProperties.setRatingsLocked("true".equals(value));
            }
            else if (name.startsWith("rating")) {
                RatingInfo rating = new RatingInfo();
                rating.score = Integer.valueOf(value);
                UserProperties.setRating(Integer.parseInt(name.substring(6)), rating);
            }
            else if (name.equals("locale")) {
                UserProperties.setLocale(value);
            }
            else if (name.startsWith("vipexpiredtime.")) {
                // The prefix is 15 characters, so "vipexpiredtime.x" sets the time of "x"; the
                // same holds for "ordinarylimits." below.
                UserProperties.setVipExpiredTime(name.substring(15), Long.valueOf(value));
            }
            else if (name.startsWith("ordinarylimits.")) {
                UserProperties.setOrdinaryLimit(name.substring(15), Integer.valueOf(value));
            }
            else if (name.equals("jmlinked")) {
                JmService.getInstance().setJmLinked("true".equals(value));
            }
        }
        catch (NumberFormatException ex) {
            Logger.error("bad user property " + name + "=" + value);
        }
    }

    /** The country of this code among the loaded ones; one named by its code when it isn't there. */
    private static CountryInfo findCountry(String code) {
        // Codes compare without regard to case.
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].code.equalsIgnoreCase(code)) {
                return countries[i];
            }
        }
        CountryInfo current = UserProperties.getCountry();
        // Keeps the current country when its code matches. Otherwise a code "de" that was never
        // loaded gives a new CountryInfo built from "de" alone.
        return current != null && code.equalsIgnoreCase(current.code) ? current : new CountryInfo(code, code, "", new Integer(0));
    }
}
