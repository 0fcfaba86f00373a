package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the game server (not the real server): the accounts table, in memory. Logins and
 * nicks are looked up without regard to case; user ids are handed out in sequence.
 */
final class Accounts {
    private final Map<String, Account> byLogin = new HashMap<String, Account>();
    private final Map<String, Account> byNick = new HashMap<String, Account>();
    private final Random random = new SecureRandom();
    private int lastUserId;

    private static String key(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    synchronized Account byLogin(String login) {
        return byLogin.get(key(login));
    }

    /** The account with this nick (any case), or null. */
    synchronized Account byNick(String nick) {
        return byNick.get(key(nick));
    }

    synchronized boolean nickTaken(String nick) {
        return byNick.containsKey(key(nick));
    }

    /** 3 to 10 characters, each a letter, a digit, '_' or '-'. */
    static boolean validNick(String nick) {
        if (nick.length() < 3 || nick.length() > 10) {
            return false;
        }
        for (int i = 0; i < nick.length(); i++) {
            char ch = nick.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '-') {
                return false;
            }
        }
        return true;
    }

    /** Every account, in the order they were made. */
    synchronized List<Account> all() {
        List<Account> all = new ArrayList<Account>(byNick.values());
        Collections.sort(all, new Comparator<Account>() {
            public int compare(Account a, Account b) {
                return a.userId - b.userId;
            }
        });
        return all;
    }

    /** Creates the account with a new 6-digit password; the caller checked login and nick. */
    synchronized Account create(String login, String nick, String country) {
        String password = String.format("%06d", random.nextInt(1000000));
        Account a = new Account(key(login), password, nick, country, ++lastUserId);
        byLogin.put(key(login), a);
        byNick.put(key(nick), a);
        return a;
    }
}
