package server;

import java.io.IOException;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): service 6, application update. Message 1
 * {1: client version} is answered by 2 {1: kind, 2: text, 3: url, 4: version, 5: changelog,
 * 6: bool}: kind 1 (an optional update) with the version and page given by the properties
 * server.latestVersion and server.updateUrl when the first is set and differs from the client's,
 * else 0 (up to date). No login needed.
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
        // The newest version of the program (-Dserver.latestVersion), read at each check; "" for none.
        String latest = System.getProperty("server.latestVersion", "");
        boolean newer = latest.length() > 0 && !latest.equals(version);
        GameServer.log(c + ": update check for client version '" + version + "': "
                + (newer ? "version " + latest + " offered" : "up to date"));
        RequestBuilder reply = RequestBuilder.create();
        reply.writeInt(1, newer ? 1 : 0);
        reply.writeString(2, newer ? "Version " + latest + " is out. Update now?" : "");
        reply.writeString(3, newer ? System.getProperty("server.updateUrl", "http://games.example/update") : "");
        reply.writeString(4, newer ? latest : "");
        reply.writeString(5, "");
        reply.writeBool(6, false);
        send(c, 2, reply);
    }
}
