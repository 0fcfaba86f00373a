package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game server (not the real server): listens on the loopback address, accepts
 * client connections (one reading thread each) and hands every message to the handler of its
 * service. All state is in memory. The protocol is stubs/server/README.md.
 */
public class GameServer {
    private final int requestedPort;
    private final Accounts accounts = new Accounts();
    private final Countries countries = new Countries();
    private final Map<Integer, Service> services = new TreeMap<Integer, Service>();
    private final List<ClientConnection> connections = new CopyOnWriteArrayList<ClientConnection>();
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;
    private int connectionCount;

    /** port 0 picks a free port; getPort() tells which after start(). */
    public GameServer(int port) {
        this.requestedPort = port;
        add(new CoreService(accounts, countries, this));
        add(new GameLobbyService(this, accounts));
        add(new UpdateService());
        add(new PaymentService(accounts, this));
        add(new AuthorizedService(14, "player actions and events"));
        add(new AuthorizedService(15, "avatars"));
        add(new ProfileService(accounts, countries, this));
        add(new ChatService(accounts));
        add(new TournamentService(accounts, this));
    }

    private void add(Service service) {
        services.put(service.id, service);
    }

    /** Returns once the socket is listening; connections are served on background threads. */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            throw new IllegalStateException("already started");
        }
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "server-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        log("listening on " + serverSocket.getLocalSocketAddress());
    }

    public int getPort() {
        ServerSocket s = serverSocket;
        return s == null ? requestedPort : s.getLocalPort();
    }

    /** Closes the listening socket and every client connection. */
    public synchronized void stop() {
        ServerSocket s = serverSocket;
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (ClientConnection c : connections) {
            c.close();
        }
        connections.clear();
        log("stopped");
    }

    private void acceptLoop() {
        ServerSocket s = serverSocket;
        while (!s.isClosed()) {
            try {
                Socket socket = s.accept();
                synchronized (this) { // not while stop() is closing the connections
                    if (s.isClosed()) {
                        socket.close();
                        return;
                    }
                    ClientConnection c = new ClientConnection(this, socket, ++connectionCount);
                    connections.add(c);
                    c.start();
                }
            } catch (IOException e) {
                if (!s.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    /** Called by the connection's thread for every message it reads. */
    void dispatch(ClientConnection c, int serviceId, int messageId, byte[] body) throws IOException {
        Service service = services.get(serviceId);
        if (service == null) {
            log(c + ": unknown service " + serviceId + ", message " + messageId + " ignored");
            return;
        }
        service.handle(c, messageId, body);
    }

    /** Pushes the account's user properties (core push 34) to every connection logged in as it. */
    void pushProperties(Account a) throws IOException {
        CoreService core = (CoreService) services.get(CoreService.ID);
        for (ClientConnection c : connections) {
            if (c.account() == a) {
                core.sendProperties(c, a);
            }
        }
    }

    /** Sends the message to every connection logged in as the account. */
    void sendTo(Account a, int serviceId, int messageId, byte[] body) throws IOException {
        for (ClientConnection c : connections) {
            if (c.account() == a) {
                c.send(serviceId, messageId, body);
            }
        }
    }

    /** Whether a connection is logged in as the account. */
    boolean isOnline(Account a) {
        for (ClientConnection c : connections) {
            if (c.account() == a) {
                return true;
            }
        }
        return false;
    }

    GameLobbyService lobby() {
        return (GameLobbyService) services.get(2);
    }

    TournamentService tournaments() {
        return (TournamentService) services.get(TournamentService.ID);
    }

    /** The connections open now. */
    List<ClientConnection> connections() {
        return connections;
    }

    void closed(ClientConnection c) {
        ((GameLobbyService) services.get(2)).closed(c);
        connections.remove(c);
        for (Service service : services.values()) {
            service.closed(c);
        }
    }

    boolean knowsService(int id) {
        return services.containsKey(id);
    }

    /** The services this server implements besides the core (1), in id order. */
    List<Integer> serviceIdsBesidesCore() {
        List<Integer> ids = new ArrayList<Integer>(services.keySet());
        ids.remove(Integer.valueOf(CoreService.ID));
        return ids;
    }

    static void log(String text) {
        System.out.println("[server] " + text);
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(Integer.getInteger("server.port", 5050));
        server.start();
        server.acceptThread.join();
    }
}
