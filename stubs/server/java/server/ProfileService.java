package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 16, profiles. A user's profile by
 * nick (1/2), saving one's own (3/4), the cities of a country (5/6), the time zones (7/8) and
 * lists of players (9/10).
 * Profiles are kept on the accounts; countries come from the country table, cities and time
 * zones from Places. 1, 3 and 9 need the service authorized on the connection (else code 2);
 * the reference lists are answered to anyone.
 */
final class ProfileService extends AuthorizedService {
    static final int ID = 16;

    private final Accounts accounts;
    private final Countries countries;
    private final Places places = new Places();
    private final GameServer server;

    ProfileService(Accounts accounts, Countries countries, GameServer server) {
        super(ID, "profiles");
        this.accounts = accounts;
        this.countries = countries;
        this.server = server;
    }

    void handleAuthorized(ClientConnection c, int messageId, byte[] body) throws IOException {
        Fields f = Fields.parse(body);
        boolean authorized = c.account() != null && c.isAuthorized(ID);
        switch (messageId) {
            case 1:
                if (authorized) {
                    profile(c, f.string(1));
                } else {
                    refuse(c, 2);
                }
                break;
            case 3:
                if (authorized) {
                    save(c, c.account(), Fields.parse(f.bytes(1)));
                } else {
                    refuse(c, 4);
                }
                break;
            case 5:
                cities(c, f.string(1));
                break;
            case 7:
                timeZones(c);
                break;
            case 9:
                if (authorized) {
                    players(c, c.account(), f.intValue(1, 0), f.intValue(2, 0));
                } else {
                    refuse(c, 10);
                }
                break;
            default:
                unknown(c, messageId);
        }
    }

    private void refuse(ClientConnection c, int replyId) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(2, "Log in first"));
        send(c, replyId, reply);
    }

    /**
     * 1 {1: nick} -> 2 {1: Status, 2: Profile}: code 4 with the profile, 5 when no user has the
     * nick.
     */
    private void profile(ClientConnection c, String nick) throws IOException {
        Account a = accounts.byNick(nick);
        RequestBuilder reply = RequestBuilder.create();
        if (a == null) {
            reply.writeMessage(1, status(5, "There is no user " + nick + "."));
        } else {
            reply.writeMessage(1, status(4, null));
            reply.writeMessage(2, encode(a.profile));
        }
        send(c, 2, reply);
    }

    /**
     * Profile {1: real name, 2: gender, 3: birthday, 4: country code, 5: country name, 6: city
     * code, 7: city name, 8: time zone id, 9: time zone name, 10: interests, 11: about me}; the
     * values not set are left out.
     */
    private byte[] encode(Profile p) {
        RequestBuilder b = RequestBuilder.create();
        synchronized (p) {
            writeString(b, 1, p.realName);
            b.writeInt(2, p.gender);
            if (p.birthday != null) {
                b.writeLong(3, p.birthday);
            }
            Countries.Country country = p.countryCode == null ? null : countries.byCode(p.countryCode);
            if (country != null) {
                b.writeString(4, country.code);
                b.writeString(5, country.name);
                Places.City city = p.cityCode == null ? null : places.city(country.code, p.cityCode);
                if (city != null) {
                    b.writeString(6, city.code);
                    b.writeString(7, city.name);
                }
            }
            Places.TimeZone zone = p.timeZoneId == null ? null : places.timeZone(p.timeZoneId);
            if (zone != null) {
                b.writeString(8, zone.id);
                b.writeString(9, zone.name);
            }
            writeString(b, 10, p.interests);
            writeString(b, 11, p.aboutMe);
        }
        return b.toByteArray();
    }

    private static void writeString(RequestBuilder b, int field, String value) {
        if (value != null) {
            b.writeString(field, value);
        }
    }

    /**
     * 3 {1: Profile} -> 4 {1: Status}: code 1 saved (every value replaced; names are ignored),
     * 6 a value is not valid (the message says which) and nothing is changed.
     */
    private void save(ClientConnection c, Account a, Fields p) throws IOException {
        int gender = p.intValue(2, 0);
        Long birthday = p.longValue(3);
        String countryCode = orNull(p.string(4));
        String cityCode = orNull(p.string(6));
        String timeZoneId = orNull(p.string(8));
        String error = null;
        if (gender < 0 || gender > 2) {
            error = "Unknown gender " + gender + ".";
        } else if (birthday != null && birthday > System.currentTimeMillis()) {
            error = "The birthday lies in the future.";
        } else if (countryCode != null && countries.byCode(countryCode) == null) {
            error = "Unknown country " + countryCode + ".";
        } else if (cityCode != null && (countryCode == null || places.city(countryCode, cityCode) == null)) {
            error = "Unknown city " + cityCode + " for the country.";
        } else if (timeZoneId != null && places.timeZone(timeZoneId) == null) {
            error = "Unknown time zone " + timeZoneId + ".";
        }
        RequestBuilder reply = RequestBuilder.create();
        if (error != null) {
            reply.writeMessage(1, status(6, error));
        } else {
            Profile profile = a.profile;
            synchronized (profile) {
                profile.realName = orNull(p.string(1));
                profile.gender = gender;
                profile.birthday = birthday;
                profile.countryCode = countryCode;
                profile.cityCode = cityCode;
                profile.timeZoneId = timeZoneId;
                profile.interests = orNull(p.string(10));
                profile.aboutMe = orNull(p.string(11));
            }
            GameServer.log(c + ": " + a.nick + " saved the profile");
            reply.writeMessage(1, status(1, null));
        }
        send(c, 4, reply);
    }

    private static String orNull(String s) {
        return s.length() == 0 ? null : s;
    }

    /** 5 {1: country code} -> 6 {1: country code, 2: repeated City {1: code, 2: name}}. */
    private void cities(ClientConnection c, String countryCode) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeString(1, countryCode);
        for (Places.City city : places.citiesOf(countryCode)) {
            RequestBuilder item = RequestBuilder.create();
            item.writeString(1, city.code);
            item.writeString(2, city.name);
            reply.writeMessage(2, item.toByteArray());
        }
        send(c, 6, reply);
    }

    /** 7 (empty) -> 8 {1: repeated TimeZone {1: id, 2: name}}. */
    private void timeZones(ClientConnection c) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        for (Places.TimeZone zone : places.timeZones()) {
            RequestBuilder item = RequestBuilder.create();
            item.writeString(1, zone.id);
            item.writeString(2, zone.name);
            reply.writeMessage(1, item.toByteArray());
        }
        send(c, 8, reply);
    }

    /**
     * 9 {1: game id, 2: list} -> 10 {1: repeated Player {1: nick, 2: rating, 3: online}}. List 1
     * is the account and its friends, 2 every player, each best first by the rating of the game
     * (game id 2 checkers, 3 corners: rating types 1 and 2); 3 the players online, by nick, without
     * ratings.
     */
    private void players(ClientConnection c, Account me, int gameId, int list) throws IOException {
        final int type = gameId - 1;
        List<Account> players = new ArrayList<Account>();
        for (Account a : accounts.all()) {
            if (list == 2 || list == 1 && (a == me || me.friends.contains(a)) || list == 3 && server.isOnline(a)) {
                players.add(a);
            }
        }
        if (list != 3) {
            Collections.sort(players, new Comparator<Account>() {
                public int compare(Account a, Account b) {
                    return rating(b, type) - rating(a, type);
                }
            });
        }
        RequestBuilder reply = RequestBuilder.create();
        for (Account a : players) {
            RequestBuilder item = RequestBuilder.create();
            item.writeString(1, a.nick);
            if (list != 3) {
                item.writeString(2, String.valueOf(rating(a, type)));
            }
            item.writeBool(3, server.isOnline(a));
            reply.writeMessage(1, item.toByteArray());
        }
        send(c, 10, reply);
    }

    private static int rating(Account a, int type) {
        synchronized (a) {
            Integer r = a.ratings.get(type);
            return r == null ? 0 : r;
        }
    }
}
