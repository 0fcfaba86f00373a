package server;

import java.io.IOException;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 6, application update. Message 1
 * {1: client version} is answered by 2 {1: kind, 2: text, 3: url, 4: version, 5: changelog,
 * 6: bool}; the stand-in has no newer version, so the kind is always 0 (up to date). No login
 * needed.
 */
final class UpdateService extends Service {
    UpdateService() {
        super(6, "application update");
    }

    void handle(ClientConnection c, int messageId, byte[] body) throws IOException {
        if (messageId != 1) {
            unknown(c, messageId);
            return;
        }
        String version = Fields.parse(body).string(1);
        GameServer.log(c + ": update check for client version '" + version + "': up to date");
        RequestBuilder reply = RequestBuilder.create();
        reply.writeInt(1, 0);
        reply.writeString(2, "");
        reply.writeString(3, "");
        reply.writeString(4, "");
        reply.writeString(5, "");
        reply.writeBool(6, false);
        send(c, 2, reply);
    }
}
