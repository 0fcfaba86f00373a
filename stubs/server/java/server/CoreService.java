package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 1, the core. Login (21/22) with
 * the service list (push 32) before it and the user properties (push 34) after it, registration
 * (23/24), nick check (25/26), registration methods (27/28) and countries (29/30), all from the
 * accounts table and the country table; debug reports (41/42), kept, and the connection check
 * (43/44).
 */
final class CoreService extends Service {
    static final int ID = 1;

    private final Accounts accounts;
    private final Countries countries;
    private final GameServer server;
    /** The number invitation SMS are sent to (the service's SMS gateway; not simulated here). */
    static final String INVITATION_NUMBER = "7007";
    /** Inviter's nick (lower case) -> the nicks of the accounts registered with it as invite code. */
    private final Map<String, Set<String>> invited = new HashMap<String, Set<String>>();
    /** The debug reports received (41). */
    final List<String> debugReports = new ArrayList<String>();

    CoreService(Accounts accounts, Countries countries, GameServer server) {
        super(ID, "core");
        this.accounts = accounts;
        this.countries = countries;
        this.server = server;
    }

    void handle(ClientConnection c, int messageId, byte[] body) throws IOException {
        Fields f = Fields.parse(body);
        switch (messageId) {
            case 21:
                login(c, f.string(1), f.string(2));
                break;
            case 1:
                invitationText(c, f.string(1));
                break;
            case 5:
                invitations(c);
                break;
            case 23:
                register(c, f.string(1), f.string(2), f.string(3));
                recordInvitation(f.string(1), f.string(2), f.string(4));
                break;
            case 25:
                checkNick(c, f.string(1));
                break;
            case 27:
                registrationMethods(c, f.string(1));
                break;
            case 29:
                countries(c);
                break;
            case 41:
                debugReport(c, f.string(1));
                break;
            case 43:
                answer(c, 44, status(1, null));
                break;
            default:
                unknown(c, messageId);
        }
    }

    /** 41 {1: report} -> 42 {1: Status}: the report is kept, with who sent it. */
    private void debugReport(ClientConnection c, String report) throws IOException {
        synchronized (debugReports) {
            debugReports.add(c + ": " + report);
        }
        GameServer.log(c + ": debug report of " + report.length() + " characters kept");
        answer(c, 42, status(1, "Thank you: the report has reached us."));
    }

    private void answer(ClientConnection c, int replyId, byte[] status) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status);
        send(c, replyId, reply);
    }

    /** 21 {1: login, 2: password, 3: country, 4: client version} -> 22 {1: Status, 2: nick, 3: user id}. */
    private void login(ClientConnection c, String login, String password) throws IOException {
        Account a = accounts.byLogin(login);
        RequestBuilder reply = RequestBuilder.create();
        if (a == null) {
            reply.writeMessage(1, status(2, "The login " + login + " is not registered. Register first."));
            send(c, 22, reply);
        } else if (!a.password.equals(password)) {
            reply.writeMessage(1, status(3, "Wrong login or password"));
            send(c, 22, reply);
        } else {
            c.logIn(a);
            GameServer.log(c + ": logged in as " + a.login + ", user id " + a.userId);
            reply.writeMessage(1, status(1, "Welcome, " + a.nick));
            reply.writeString(2, a.nick);
            reply.writeInt(3, a.userId);
            RequestBuilder list = RequestBuilder.create();
            for (int serviceId : server.serviceIdsBesidesCore()) {
                list.writeInt(1, serviceId);
            }
            send(c, 32, list); // first: the game service authorizes when the login comes
            send(c, 22, reply);
            sendProperties(c, a);
        }
    }

    /** Push 34 {1: repeated Attribute {1: name, 2: value}}: every user property of the account. */
    void sendProperties(ClientConnection c, Account a) throws IOException {
        RequestBuilder push = RequestBuilder.create();
        for (Map.Entry<String, String> p : a.properties().entrySet()) {
            RequestBuilder attribute = RequestBuilder.create();
            attribute.writeString(1, p.getKey());
            attribute.writeString(2, p.getValue());
            push.writeMessage(1, attribute.toByteArray());
        }
        send(c, 34, push);
    }

    /**
     * 23 {1: login, 2: nick, 3: country, 4..6 unused here} -> 24 {1: Status, 2: password}; in a
     * country that registers by SMS alone the password is left out: it goes by SMS.
     */
    private void register(ClientConnection c, String login, String nick, String country) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        synchronized (accounts) {
            if (login.trim().length() == 0) {
                reply.writeMessage(1, status(3, "Enter a login"));
            } else if (accounts.byLogin(login) != null) {
                reply.writeMessage(1, status(3, "The login " + login + " is already registered"));
            } else if (!Accounts.validNick(nick)) {
                reply.writeMessage(1, status(9, "The nick must be 3 to 10 letters, digits, _ or -"));
            } else if (accounts.nickTaken(nick)) {
                reply.writeMessage(1, status(8, "The nick " + nick + " is taken"));
            } else {
                Account a = accounts.create(login, nick, country.toLowerCase(Locale.ROOT));
                GameServer.log(c + ": registered " + a.login + " as " + a.nick + ", user id " + a.userId);
                Countries.Country home = countries.byCode(country.toLowerCase(Locale.ROOT));
                if (home != null && home.registrationMethods.equals(Arrays.asList(Countries.SMS))) {
                    // The password goes by SMS (none is sent: the phone is a stand-in too).
                    GameServer.log(c + ": the password of " + a.login + " goes by SMS");
                    reply.writeMessage(1, status(1, "Your password has been sent by SMS to " + a.login + "."));
                } else {
                    reply.writeMessage(1, status(1, "Your password is " + a.password));
                    reply.writeString(2, a.password);
                }
            }
        }
        send(c, 24, reply);
    }

    /** 25 {1: nick} -> 26 {1: Status}: 10 free, 11 taken (or not valid). */
    private void checkNick(ClientConnection c, String nick) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        if (!Accounts.validNick(nick)) {
            reply.writeMessage(1, status(11, "The nick must be 3 to 10 letters, digits, _ or -"));
        } else if (accounts.nickTaken(nick)) {
            reply.writeMessage(1, status(11, "The nick " + nick + " is taken"));
        } else {
            reply.writeMessage(1, status(10, "The nick " + nick + " is free"));
        }
        send(c, 26, reply);
    }

    /** 27 {1: country code} -> 28 {1: repeated method}; none for a country not in the table. */
    private void registrationMethods(ClientConnection c, String code) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        Countries.Country country = countries.byCode(code);
        if (country != null) {
            for (int method : country.registrationMethods) {
                reply.writeInt(1, method);
            }
        }
        send(c, 28, reply);
    }

    /** 29 {} -> 30 {1: repeated Country {1: code, 2: name, 3: phone prefix, 4: id}}. */
    private void countries(ClientConnection c) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        for (Countries.Country country : countries.all()) {
            RequestBuilder entry = RequestBuilder.create();
            entry.writeString(1, country.code);
            entry.writeString(2, country.name);
            entry.writeString(3, country.phonePrefix);
            entry.writeInt(4, country.id);
            reply.writeMessage(1, entry.toByteArray());
        }
        send(c, 30, reply);
    }

    /**
     * 1 {1: game name} -> 2 {1: Status, 2: invitation text, 3: number the invitation SMS go to}.
     * The text names the account's nick as the invite code to register with; code 3 when not
     * logged in.
     */
    private void invitationText(ClientConnection c, String gameName) throws IOException {
        Account a = c.account();
        RequestBuilder reply = RequestBuilder.create();
        if (a == null) {
            reply.writeMessage(1, status(3, "Log in first"));
        } else {
            String game = gameName.length() == 0 ? "the game" : gameName;
            reply.writeMessage(1, status(1, ""));
            reply.writeString(2, a.nick + " invites you to play " + game + ". Register with the invite code " + a.nick
                    + " to join.");
            reply.writeString(3, INVITATION_NUMBER);
        }
        send(c, 2, reply);
    }

    /** 5 {} -> 6 {1: repeated nick}: the accounts registered with this account's nick as invite code. */
    private void invitations(ClientConnection c) throws IOException {
        Account a = c.account();
        RequestBuilder reply = RequestBuilder.create();
        List<String> nicks = new ArrayList<String>();
        synchronized (invited) {
            if (a != null && invited.containsKey(a.nick.toLowerCase(Locale.ROOT))) {
                nicks.addAll(invited.get(a.nick.toLowerCase(Locale.ROOT)));
            }
        }
        for (String nick : nicks) {
            reply.writeString(1, nick);
        }
        send(c, 6, reply);
    }

    /** After 23: an account registered with the nick of another as invite code is that one's invitation. */
    private void recordInvitation(String login, String nick, String inviteCode) {
        Account a = accounts.byLogin(login);
        if (a == null || !a.nick.equals(nick) || inviteCode.trim().length() == 0 || !accounts.nickTaken(inviteCode.trim())
                || inviteCode.trim().equalsIgnoreCase(nick)) {
            return;
        }
        synchronized (invited) {
            String inviter = inviteCode.trim().toLowerCase(Locale.ROOT);
            if (!invited.containsKey(inviter)) {
                invited.put(inviter, new LinkedHashSet<String>());
            }
            invited.get(inviter).add(a.nick);
        }
        Account inviter = accounts.byNick(inviteCode.trim());
        synchronized (accounts) {
            inviter.friends.add(a);
            a.friends.add(inviter);
        }
        GameServer.log("invitation: " + a.nick + " registered with the invite code " + inviteCode.trim());
    }
}
