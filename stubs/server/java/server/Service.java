package server;

import java.io.IOException;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): the base of the per-service handlers. A
 * handler gets every message sent on its service id; what it does not know it logs and ignores.
 */
abstract class Service {
    final int id;
    final String name;

    Service(int id, String name) {
        this.id = id;
        this.name = name;
    }

    abstract void handle(ClientConnection c, int messageId, byte[] body) throws IOException;

    /** Sends a message on this service. */
    void send(ClientConnection c, int messageId, RequestBuilder body) throws IOException {
        c.send(id, messageId, body.toByteArray());
    }

    /** The connection closed. */
    void closed(ClientConnection c) {
    }

    void unknown(ClientConnection c, int messageId) {
        GameServer.log(c + ": service " + id + " (" + name + "): unknown message " + messageId + " ignored");
    }

    /** Status {1: code, 2: message}; code 1 is success. The message is always sent, "" for none. */
    static byte[] status(int code, String message) {
        RequestBuilder b = RequestBuilder.create();
        b.writeInt(1, code);
        b.writeString(2, message == null ? "" : message);
        return b.toByteArray();
    }
}
