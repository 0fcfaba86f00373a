package server;

import java.io.IOException;
import java.util.Map;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 9, VIP and payments. The VIP levels
 * held (1/2) come from the account; the levels for sale (3/4) are Vip and GoldVip with their
 * periods; a purchase (5/6) answers unpaid, as the stand-in takes no payments. A JM transfer is
 * checked (7/8) and made (9/10) between two accounts, with a fee by the sender's VIP level; the
 * user properties (core push 34) then go to both accounts' connections.
 */
final class PaymentService extends AuthorizedService {
    static final int ID = 9;

    /** The levels for sale; a level's type is its index + 1. */
    private static final String[] LEVELS = {"Vip", "GoldVip"};
    /** The periods a level is sold for, in days. */
    private static final int[] PERIODS = {7, 30, 90};
    /** The JM transfer fee in percent: without VIP, with Vip, with GoldVip. */
    private static final int[] FEE_PERCENT = {5, 2, 1};

    private final Accounts accounts;
    private final GameServer server;

    PaymentService(Accounts accounts, GameServer server) {
        super(ID, "VIP and payments");
        this.accounts = accounts;
        this.server = server;
    }

    void handleAuthorized(ClientConnection c, int messageId, byte[] body) throws IOException {
        if (messageId != 1 && messageId != 3 && messageId != 5 && messageId != 7 && messageId != 9) {
            unknown(c, messageId);
            return;
        }
        Account a = c.account();
        if (a == null || !c.isAuthorized(ID)) {
            RequestBuilder reply = RequestBuilder.create();
            reply.writeMessage(1, status(2, "Authorize the service first"));
            send(c, messageId + 1, reply);
            return;
        }
        Fields f = Fields.parse(body);
        switch (messageId) {
            case 1:
                vipHeld(c, a);
                break;
            case 3:
                vipForSale(c);
                break;
            case 5:
                buyVip(c, f.intValue(1, 0), f.intValue(2, 0));
                break;
            case 7:
                checkTransfer(c, a, f.intValue(1, 0));
                break;
            default:
                transfer(c, a, f.string(1), f.intValue(2, 0));
        }
    }

    /** 1 {} -> 2 {1: Status, 2: repeated VipStatus {1: name, 3: int64 expiry}}: the levels not yet expired. */
    private void vipHeld(ClientConnection c, Account a) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(1, null));
        long now = System.currentTimeMillis();
        synchronized (a) {
            for (Map.Entry<String, Long> v : a.vipExpires.entrySet()) {
                if (v.getValue() > now) {
                    RequestBuilder info = RequestBuilder.create();
                    info.writeString(1, v.getKey());
                    info.writeLong(3, v.getValue());
                    reply.writeMessage(2, info.toByteArray());
                }
            }
        }
        send(c, 2, reply);
    }

    /** 3 {} -> 4 {1: Status, 2: repeated VipStatus {1: name, 2: type}, 3: min days, 4: max days, 5: repeated days}. */
    private void vipForSale(ClientConnection c) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, status(1, null));
        for (int i = 0; i < LEVELS.length; i++) {
            RequestBuilder level = RequestBuilder.create();
            level.writeString(1, LEVELS[i]);
            level.writeInt(2, i + 1);
            reply.writeMessage(2, level.toByteArray());
        }
        reply.writeInt(3, PERIODS[0]);
        reply.writeInt(4, PERIODS[PERIODS.length - 1]);
        for (int days : PERIODS) {
            reply.writeInt(5, days);
        }
        send(c, 4, reply);
    }

    /** 5 {1: level type, 2: days} -> 6 {1: Status}: 3 no such level or period; else 12, unpaid. */
    private void buyVip(ClientConnection c, int type, int days) throws IOException {
        boolean validPeriod = false;
        for (int p : PERIODS) {
            validPeriod |= p == days;
        }
        RequestBuilder reply = RequestBuilder.create();
        if (type < 1 || type > LEVELS.length || !validPeriod) {
            reply.writeMessage(1, status(3, "There is no such VIP level or period"));
        } else {
            GameServer.log(c + ": " + LEVELS[type - 1] + " for " + days + " days asked for: unpaid");
            reply.writeMessage(1, status(12, "Payment is not available on this server: " + LEVELS[type - 1] + " for "
                    + days + " days was not bought."));
        }
        send(c, 6, reply);
    }

    /** The fee for sending amount JM: its percentage by the sender's best VIP level held, rounded up. */
    private static int fee(Account a, int amount) {
        long now = System.currentTimeMillis();
        int level = 0;
        for (int i = 0; i < LEVELS.length; i++) {
            Long expires = a.vipExpires.get(LEVELS[i]);
            if (expires != null && expires > now) {
                level = i + 1;
            }
        }
        return (int) (((long) amount * FEE_PERCENT[level] + 99) / 100);
    }

    /** Why amount (plus its fee) cannot leave the account, or null when it can; the JM in games can't. */
    private static byte[] refusal(Account a, int amount, int fee) {
        if (a.guest) {
            return status(7, "A guest has no JM account to transfer from");
        }
        if (amount <= 0) {
            return status(3, "Enter an amount above 0");
        }
        int available = a.totalJm - a.blockedJm;
        if ((long) amount + fee > available) {
            return status(4, "Not enough JM: " + amount + " JM and a fee of " + fee + " JM need " + ((long) amount + fee)
                    + " JM, and you have " + available + " JM available");
        }
        return null;
    }

    /** 7 {1: amount} -> 8 {1: Status, 2: int32 fee}: code 1 may be confirmed; 3, 4 or 7 refused. */
    private void checkTransfer(ClientConnection c, Account a, int amount) throws IOException {
        RequestBuilder reply = RequestBuilder.create();
        synchronized (a) {
            int fee = fee(a, amount);
            byte[] refused = refusal(a, amount, fee);
            reply.writeMessage(1, refused != null ? refused : status(1, null));
            if (refused == null) {
                reply.writeInt(2, fee);
            }
        }
        send(c, 8, reply);
    }

    /**
     * 9 {1: nick, 2: amount} -> 10 {1: Status}: code 8 done (amount and fee leave the sender, amount
     * reaches the recipient); 5 no such nick, 6 oneself, 3, 4 or 7 as for 7.
     */
    private void transfer(ClientConnection c, Account a, String nick, int amount) throws IOException {
        Account to = accounts.byNick(nick.trim());
        RequestBuilder reply = RequestBuilder.create();
        boolean done = false;
        if (to == null) {
            reply.writeMessage(1, status(5, "There is no user with the nick " + nick));
        } else if (to == a) {
            reply.writeMessage(1, status(6, "You cannot transfer JM to yourself"));
        } else {
            Account first = a.userId < to.userId ? a : to;
            Account second = first == a ? to : a;
            synchronized (first) {
                synchronized (second) {
                    int fee = fee(a, amount);
                    byte[] refused = refusal(a, amount, fee);
                    if (refused != null) {
                        reply.writeMessage(1, refused);
                    } else {
                        a.totalJm -= amount + fee;
                        to.totalJm += amount;
                        done = true;
                        reply.writeMessage(1, status(8, amount + " JM sent to " + to.nick));
                        GameServer.log(c + ": " + a.nick + " sent " + amount + " JM (fee " + fee + ") to " + to.nick);
                    }
                }
            }
        }
        send(c, 10, reply);
        if (done) {
            server.pushProperties(a);
            server.pushProperties(to);
        }
    }
}
