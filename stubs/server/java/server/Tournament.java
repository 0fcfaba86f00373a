package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server (not the real server): one tournament or sit-and-go of the
 * tournament service (TournamentService) with its players and its play. Its players meet two by
 * two at game tables; each game's winner goes on, the loser is out (or buys another game where
 * rebuys are allowed), and the last one left wins. The prize pool is the entry fees without the
 * rake and the rebuys; it is paid out by place at the end.
 */
final class Tournament {
    /** state: 3 registration open, 5 running, 6 over. */
    static final int OPEN = 3, RUNNING = 5, OVER = 6;
    /** The chips a player starts with, and a rebuy buys again. */
    static final int STACK = 100;

    final long id;
    final String name;
    final boolean sitAndGo;
    /** The game kind of its tables: 1 checkers, 2 corners. */
    final int gameKind;
    /** 1 JM, 2 chips. */
    final int moneyType;
    final int fee;
    final int rakePercent;
    final int seats;
    /** When a scheduled tournament starts, in milliseconds since 1970; 0 for a sit-and-go. */
    final long startsAt;
    /** What a rebuy costs; 0 where there are none. */
    final int rebuyCash;
    int state = OPEN;
    int rebuyCount;
    final List<Account> players = new ArrayList<Account>();
    /** The players still in, in the order they will be paired. */
    final List<Account> remaining = new ArrayList<Account>();
    /** Game table id -> the two players at it. */
    final Map<Integer, Account[]> tables = new LinkedHashMap<Integer, Account[]>();
    /** The places taken so far. */
    final Map<Account, Integer> places = new LinkedHashMap<Account, Integer>();
    /** The players offered a rebuy, with their table. */
    final Map<Account, Integer> rebuyOffers = new LinkedHashMap<Account, Integer>();
    long startedAt;

    Tournament(long id, String name, boolean sitAndGo, int gameKind, int moneyType, int fee, int rakePercent, int seats,
            long startsAt, int rebuyCash) {
        this.id = id;
        this.name = name;
        this.sitAndGo = sitAndGo;
        this.gameKind = gameKind;
        this.moneyType = moneyType;
        this.fee = fee;
        this.rakePercent = rakePercent;
        this.seats = seats;
        this.startsAt = startsAt;
        this.rebuyCash = rebuyCash;
    }

    /** A new sit-and-go like this one, under another id. */
    Tournament copy(long newId) {
        return new Tournament(newId, name, sitAndGo, gameKind, moneyType, fee, rakePercent, seats, startsAt, rebuyCash);
    }

    /** The entry fee with the rake. */
    int cost() {
        return fee + fee * rakePercent / 100;
    }

    /** The players the prizes are for: a sit-and-go's seats (it plays full), a tournament's registered. */
    int field() {
        return sitAndGo ? seats : players.size();
    }

    int pool() {
        return fee * field() + rebuyCash * rebuyCount;
    }

    /** The prize of a place: the whole pool for the winner of two, 70 and 30 percent of four or more. */
    int prize(int place) {
        if (field() <= 2) {
            return place == 1 ? pool() : 0;
        }
        return place == 1 ? pool() * 70 / 100 : place == 2 ? pool() - pool() * 70 / 100 : 0;
    }

    String money() {
        return moneyType == 1 ? "JM" : "chips";
    }

    /** The table the player sits at, or null. */
    Integer tableOf(Account a) {
        for (Map.Entry<Integer, Account[]> t : tables.entrySet()) {
            if (t.getValue()[0] == a || t.getValue()[1] == a) {
                return t.getKey();
            }
        }
        return null;
    }

    /** Takes the money for the entry (or a rebuy) from the balance; false when there is not enough. */
    static boolean pay(Account a, int moneyType, int amount) {
        synchronized (a) {
            if (moneyType == 1 ? a.totalJm - a.blockedJm < amount : a.totalChips - a.blockedChips < amount) {
                return false;
            }
            if (moneyType == 1) {
                a.totalJm -= amount;
            } else {
                a.totalChips -= amount;
            }
            return true;
        }
    }

    static void give(Account a, int moneyType, int amount) {
        synchronized (a) {
            if (moneyType == 1) {
                a.totalJm += amount;
            } else {
                a.totalChips += amount;
            }
        }
    }
}
