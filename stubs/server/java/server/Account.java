package server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the game server (not the real server): one registered account, with its balances,
 * ratings and settings. Its user properties (push 34) are read from here.
 */
final class Account {
    /** Game types that carry a rating: 1 checkers, 2 corners. */
    static final int[] GAME_TYPES = {1, 2};

    final String login;
    final String password;
    final String nick;
    final String country;
    final int userId;
    int totalJm = 100;
    int blockedJm;
    int totalChips = 1000;
    int blockedChips;
    final Map<Integer, Integer> ratings = new TreeMap<Integer, Integer>();
    String locale = "en";
    boolean guest;
    /** VIP level name (Vip, GoldVip) -> when it expires, in milliseconds since 1970; the levels held. */
    final Map<String, Long> vipExpires = new TreeMap<String, Long>();
    /** The profile (service 16); a new account's is empty. */
    final Profile profile = new Profile();
    /** Friends: the accounts it invited and the one that invited it (core 23, invite code). */
    final Set<Account> friends = new LinkedHashSet<Account>();

    Account(String login, String password, String nick, String country, int userId) {
        this.login = login;
        this.password = password;
        this.nick = nick;
        this.country = country;
        this.userId = userId;
        for (int type : GAME_TYPES) {
            ratings.put(type, 0);
        }
    }

    /** The user properties, by the names the client knows. */
    synchronized Map<String, String> properties() {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("nick", nick);
        p.put("country", country);
        p.put("totaljm", String.valueOf(totalJm));
        p.put("blockedjm", String.valueOf(blockedJm));
        p.put("totalchips", String.valueOf(totalChips));
        p.put("blockedchips", String.valueOf(blockedChips));
        for (Map.Entry<Integer, Integer> r : ratings.entrySet()) {
            p.put("rating" + r.getKey(), String.valueOf(r.getValue()));
        }
        p.put("locale", locale);
        p.put("ratingslocked", String.valueOf(guest));
        p.put("jmlinked", String.valueOf(!guest));
        for (Map.Entry<String, Long> v : vipExpires.entrySet()) {
            p.put("vipexpiredtime." + v.getKey(), String.valueOf(v.getValue()));
        }
        return p;
    }
}
