/*
 * Keeps the current user's session state in static fields: authentication flag, country, nick, jm
 * and chip totals with their blocked parts, ratings by type, per-target limits and locale. Most
 * setters store the value and then call notifyListeners with a property name, which reaches each
 * registered ActionListener in order of registration. setRatingsLocked stores without notifying,
 * and setRatedApp notifies without storing. Limits live in a Hashtable keyed by target string and
 * are created on first write through getOrCreateLimits; readers return defaults (false, -1) when
 * no entry exists.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class UserProperties {
    /**
     * Indexed by gender id: ProfileEditScreen builds its gender tab bar from this array and saves
     * the selected index.
     */
    public static final String[] genderKeys = new String[] { "", "_male", "_female" };

    public static final String[] genderShortKeys = new String[] { "", "_maleshort", "_femaleshort" };

    private static boolean authenticated = false;

    private static CountryInfo country;

    private static String nick = "";

    private static Hashtable ratings = new Hashtable();

    private static int totalJm;

    private static int blockedJm;

    private static int totalChips;

    private static int blockedChips;

    private static Hashtable limitsByTarget = new Hashtable();

    private static String locale;

    private static Vector propertyListeners = new Vector();

    /**
     * While true, checkRegistered shows the registration dialog and returns false.
     */
    private static boolean ratingsLocked = false;

    /**
     * Returns the existing entry for target or stores a new empty one, so each setter can fill its
     * single field.
     */
    private static UserLimits getOrCreateLimits(String target) {
        UserLimits limits = getLimits(target);
        if (limits == null) {
            limits = new UserLimits();
            limitsByTarget.put(target, limits);
        }
        return limits;
    }

    public static UserLimits getLimits(String target) {
        return (UserLimits) limitsByTarget.get(target);
    }

    /**
     * True whenever a positive expiry time is stored for target; it is not compared with the
     * current time. A missing entry or a null expiry counts as 0, which gives false.
     */
    public static boolean isVip(String target) {
        UserLimits limits = getLimits(target);
        long vipExpiredTime = ((limits != null && limits.vipExpiredTime != null) ? limits.vipExpiredTime
                                                                                       .longValue() : 0L);
        return vipExpiredTime > 0;
    }

    public static boolean checkRegistered() {
        if (ratingsLocked == false) {
            return true;
        } else {
            MainScreenController.createRegistrationDialog();
            return false;
        }
    }

    public static boolean isAuthenticated() {
        return authenticated;
    }

    public static void setAuthenticated(boolean authenticated) {
        UserProperties.authenticated = authenticated;
        notifyListeners("authenticated", authenticated ? Boolean.TRUE : Boolean.FALSE);
    }

    public static void setCountry(CountryInfo country) {
        UserProperties.country = country;
        notifyListeners("country", country);
    }

    public static CountryInfo getCountry() {
        return country;
    }

    public static void setNick(String nick) {
        UserProperties.nick = nick;
        notifyListeners("nick", nick);
    }

    public static String getNick() {
        return nick;
    }

    public static void setTotalJm(int total) {
        UserProperties.totalJm = total;
        notifyListeners("totaljm", new Integer(total));
    }

    public static void setBlockedJm(int blocked) {
        UserProperties.blockedJm = blocked;
        notifyListeners("blockedjm", new Integer(blocked));
    }

    public static int getTotalJm() {
        return totalJm;
    }

    public static int getBlockedJm() {
        return blockedJm;
    }

    public static void setTotalChips(int total) {
        UserProperties.totalChips = total;
        notifyListeners("totalchips", new Integer(total));
    }

    public static void setBlockedChips(int blocked) {
        UserProperties.blockedChips = blocked;
        notifyListeners("blockedchips", new Integer(blocked));
    }

    public static int getTotalChips() {
        return totalChips;
    }

    public static int getBlockedChips() {
        return blockedChips;
    }

    /**
     * Stores the info under its type and notifies under a name built from the type: type 3, for
     * example, sends rating3 with the score as data.
     */
    public static void setRating(int ratingType, RatingInfo ratingInfo) {
        Logger.getInstance().info("setRating(" + ratingType + ", " + ratingInfo + ")");
        ratings.put(new Integer(ratingType), ratingInfo);
        notifyListeners("rating" + ratingType, ratingInfo.score);
    }

    /**
     * Defaults to 0 when no info or no score is stored for the type.
     */
    public static int getRating(int ratingType) {
        int rating = 0;
        RatingInfo info = (RatingInfo) ratings.get(new Integer(ratingType));
        if (info != null && info.score != null) {
            rating = info.score.intValue();
        }
        return rating;
    }

    /**
     * Walks the Vector by index and calls each listener synchronously on the caller's thread.
     */
    static void notifyListeners(String name, Object data) {
        for (int i = 0; i < propertyListeners.size(); i++) {
            ActionListener listener = (ActionListener) propertyListeners.elementAt(i);
            listener.onPropertyChanged(name, data);
        }
    }

    /**
     * Null and already registered listeners are ignored, so a listener is called once per change.
     */
    public static void addUserPropertiesListener(ActionListener listener) {
        Logger.getInstance().info("add user properties listener: " + listener);
        if (listener != null && propertyListeners.contains(listener) == false) {
            propertyListeners.addElement(listener);
        }
    }

    public static void removeUserPropertiesListener(ActionListener listener) {
        Logger.getInstance().info("remove user properties listener: " + listener);
        propertyListeners.removeElement(listener);
    }

    public static String getLocale() {
        if (locale == null) {
            Logger.getInstance().warning("locale is not set");
        }
        return locale;
    }

    /**
     * Notifies only when the value changes, ignoring case: after en, setting EN keeps en and sends
     * nothing.
     */
    public static void setLocale(String locale) {
        if (locale.equalsIgnoreCase(UserProperties.locale) == false) {
            UserProperties.locale = locale;
            notifyListeners("locale", locale);
        }
    }

    /**
     * A null, zero or negative time is stored as null, so isVip then returns false; listeners
     * receive the target, not the time.
     */
    public static void setVipExpiredTime(String target, Long vipExpiredTime) {
        long expiredTime = (vipExpiredTime != null) ? vipExpiredTime.longValue() : 0L;
        UserLimits limits = getOrCreateLimits(target);

        if (expiredTime > 0) {
            limits.vipExpiredTime = vipExpiredTime;
        } else {
            limits.vipExpiredTime = null;
        }

        notifyListeners("vipexpiredtime", target);
    }

    /**
     * Fills an array sized to the table from its key enumeration; the order is whatever the
     * Hashtable yields, not sorted.
     */
    public static String[] getLimitKeys() {
        Enumeration e = limitsByTarget.keys();
        String[] keys = new String[limitsByTarget.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = (String) e.nextElement();
        }
        return keys;
    }

    public static boolean isRatingsLocked() {
        return ratingsLocked;
    }

    public static void setRatingsLocked(boolean ratingsLocked) {
        UserProperties.ratingsLocked = ratingsLocked;
    }

    public static void setOrdinaryLimit(String target, Integer ordinaryLimit) {
        UserLimits limits = getOrCreateLimits(target);
        limits.ordinaryLimit = ordinaryLimit;
        notifyListeners("ordinarylimits", target);
    }

    /**
     * Replaces the stored token through AccountSettings and sends loginreset with null data; the
     * fields of this class are left as they are.
     */
    public static void logout() {
        AccountSettings.setToken("");
        notifyListeners("loginreset", null);
    }

    /**
     * Returns -1 when target has no entry or no ordinary limit stored.
     */
    public static int getOrdinaryLimit(String target) {
        UserLimits limits = getLimits(target);
        return ((limits != null && limits.ordinaryLimit != null) ? limits.ordinaryLimit
                                                                       .intValue() : -1);
    }

    /**
     * Only notifies; the rated flag itself is not stored anywhere here.
     */
    public static void setRatedApp(boolean rated) {
        notifyListeners("ratedapp", new Boolean(rated));
    }
}
