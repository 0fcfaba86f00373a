package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 2, game lobby and tables. For now
 * only its authorization: message 1 {1: repeated service id} is answered by 2 {1: Status,
 * 2: repeated granted id, 3: repeated refused id}; message 69 {1: 2} needs no answer.
 */
final class GameLobbyService extends Service {
    private final GameServer server;

    GameLobbyService(GameServer server) {
        super(2, "game");
        this.server = server;
    }

    void handle(ClientConnection c, int messageId, byte[] body) throws IOException {
        switch (messageId) {
            case 1:
                authorize(c, Fields.parse(body));
                break;
            case 69:
                break; // the client is done authorizing; nothing to answer
            default:
                unknown(c, messageId);
        }
    }

    /** Grants the requested services the server knows, when the connection is logged in. */
    private void authorize(ClientConnection c, Fields request) throws IOException {
        boolean loggedIn = c.account() != null;
        List<Integer> granted = new ArrayList<Integer>();
        List<Integer> refused = new ArrayList<Integer>();
        for (int serviceId : request.ints(1)) {
            if (loggedIn && server.knowsService(serviceId)) {
                c.authorize(serviceId);
                granted.add(serviceId);
            } else {
                refused.add(serviceId);
            }
        }
        RequestBuilder reply = RequestBuilder.create();
        reply.writeMessage(1, loggedIn ? status(1, null) : status(2, "Log in first"));
        for (int serviceId : granted) {
            reply.writeInt(2, serviceId);
        }
        for (int serviceId : refused) {
            reply.writeInt(3, serviceId);
        }
        send(c, 2, reply);
    }
}
