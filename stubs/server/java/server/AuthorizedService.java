package server;

import java.io.IOException;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): a service the client authorizes with
 * message 101 {1: service id}, answered by 102 {1: Status}: code 1 when the connection is logged
 * in, else 2. Services 14 and 15 are just this; the services with messages of their own are
 * subclasses that override handleAuthorized.
 */
class AuthorizedService extends Service {
    static final int AUTHORIZE = 101;

    AuthorizedService(int id, String name) {
        super(id, name);
    }

    final void handle(ClientConnection c, int messageId, byte[] body) throws IOException {
        if (messageId == AUTHORIZE) {
            RequestBuilder reply = RequestBuilder.create();
            if (c.account() != null) {
                c.authorize(id);
                reply.writeMessage(1, status(1, null));
            } else {
                reply.writeMessage(1, status(2, "Log in first"));
            }
            send(c, AUTHORIZE + 1, reply);
        } else {
            handleAuthorized(c, messageId, body);
        }
    }

    /** The service's own messages; here there are none, so each is logged and ignored. */
    void handleAuthorized(ClientConnection c, int messageId, byte[] body) throws IOException {
        unknown(c, messageId);
    }
}
