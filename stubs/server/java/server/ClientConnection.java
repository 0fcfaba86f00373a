package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import unnamed.RequestBuilder;

/**
 * Stand-in for the game server (not the real server): one client connection. Does the one-byte
 * handshake, then reads length-prefixed frames on its own thread and passes them to the server;
 * writes are synchronized so each message goes out in one piece. Remembers the logged-in account
 * and the services authorized on this connection.
 */
final class ClientConnection {
    /** The largest length a three-byte varint can carry. */
    private static final int MAX_LENGTH = (1 << 21) - 1;

    private final GameServer server;
    private final Socket socket;
    private final int number;
    private final Thread thread;
    private OutputStream out;
    private volatile Account account;
    private final Set<Integer> authorized = new HashSet<Integer>();

    ClientConnection(GameServer server, Socket socket, int number) {
        this.server = server;
        this.socket = socket;
        this.number = number;
        this.thread = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, "server-conn-" + number);
        thread.setDaemon(true);
    }

    void start() {
        thread.start();
    }

    Account account() {
        return account;
    }

    void logIn(Account a) {
        account = a;
        synchronized (authorized) {
            authorized.clear();
        }
    }

    void authorize(int serviceId) {
        synchronized (authorized) {
            authorized.add(serviceId);
        }
    }

    boolean isAuthorized(int serviceId) {
        synchronized (authorized) {
            return authorized.contains(serviceId);
        }
    }

    private void serve() {
        GameServer.log(this + ": connected from " + socket.getRemoteSocketAddress());
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            synchronized (this) {
                out = socket.getOutputStream();
                out.write(0);
                out.flush();
            }
            in.readUnsignedByte(); // the client's handshake byte
            while (true) {
                int length = readLength(in);
                if (length == 0) {
                    continue; // ping
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                handleFrame(frame);
            }
        } catch (EOFException e) {
            // the client went away
        } catch (IOException e) {
            if (!socket.isClosed()) {
                GameServer.log(this + ": " + e);
            }
        } catch (RuntimeException e) {
            GameServer.log(this + ": " + e);
            e.printStackTrace(System.out);
        } finally {
            close();
            GameServer.log(this + ": closed");
        }
    }

    private static int readLength(DataInputStream in) throws IOException {
        int length = 0;
        for (int i = 0; i < 3; i++) {
            int b = in.readUnsignedByte();
            length |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return length;
            }
        }
        throw new IOException("message length longer than three bytes");
    }

    /** Frame {1: service id, 2: payload}, payload {1: message id, 2: body}. */
    private void handleFrame(byte[] frame) throws IOException {
        Fields f = Fields.parse(frame);
        int serviceId = f.intValue(1, -1);
        Fields payload = Fields.parse(f.bytes(2));
        int messageId = payload.intValue(1, -1);
        server.dispatch(this, serviceId, messageId, payload.bytes(2));
    }

    /** Sends message messageId with the given body on service serviceId. */
    void send(int serviceId, int messageId, byte[] body) throws IOException {
        RequestBuilder payload = RequestBuilder.create();
        payload.writeInt(1, messageId);
        payload.writeMessage(2, body);
        RequestBuilder frame = RequestBuilder.create();
        frame.writeInt(1, serviceId);
        frame.writeMessage(2, payload.toByteArray());
        byte[] bytes = frame.toByteArray();
        if (bytes.length > MAX_LENGTH) {
            throw new IOException("message too long: " + bytes.length);
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream(bytes.length + 3);
        int n = bytes.length;
        while (n > 0x7F) {
            packet.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        packet.write(n);
        packet.write(bytes, 0, bytes.length);
        synchronized (this) {
            if (out == null) {
                throw new IOException(this + " is not connected yet");
            }
            out.write(packet.toByteArray());
            out.flush();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        server.closed(this);
    }

    public String toString() {
        Account a = account;
        return "conn#" + number + (a == null ? "" : "(" + a.nick + ")");
    }
}
