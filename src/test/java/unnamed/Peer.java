/*
 * Acts as a second client over a plain socket. The constructor does the opening byte exchange,
 * starts a reader thread, then registers, logs in and authorizes a service. Frames go both ways as
 * a varint length and a message whose field 1 is the service and field 2 a payload holding the
 * message id and body. The reader queues each incoming message; await takes out the first match,
 * so messages no test asks for stay queued.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * A second user for the tests: a plain connection to the stand-in that speaks the protocol, as
 * the phone does, and keeps what the server sends it.
 */
class Peer {
    private final Socket socket;
    private final OutputStream out;
    /** What came, each {service, message id, body}. */
    private final Vector received = new Vector();

    /** Connects, registers the login with the nick, logs in and authorizes the service. */
    Peer(int port, String login, String nick, int service) throws Exception {
        this.socket = new Socket("localhost", port);
        this.out = this.socket.getOutputStream();
        final DataInputStream in = new DataInputStream(this.socket.getInputStream());
        // The server sends one byte first, and the peer answers with 0 before any framing.
        in.readUnsignedByte();
        this.out.write(0);
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        int length = 0;
                        // Varint length, seven bits per byte, least significant first: 0xAC then
                        // 0x02 give 44 + (2 << 7) = 300.
                        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                            b = in.readUnsignedByte();
                            length |= (b & 0x7F) << shift;
                        }
                        byte[] frame = new byte[length];
                        in.readFully(frame);
                        // A zero-length frame carries nothing and is dropped.
                        if (length > 0) {
                            Object[] f = fields(frame);
                            // The payload's field 1 is the message id and field 2 the body; the
                            // body stays null when absent.
                            Object[] payload = fields((byte[]) f[2]);
                            // received is both the list and the monitor, and notifyAll wakes every
                            // waiting await to scan again.
                            synchronized (received) {
                                received.addElement(new Object[] { f[1], payload[1], payload[2] });
                                received.notifyAll();
                            }
                        }
                    }
                }
                catch (IOException e) {
                    // closed
                }
            }
        }.start();
        RequestBuilder register = RequestBuilder.create();
        register.writeString(1, login);
        register.writeString(2, nick);
        register.writeString(3, "de");
        this.send(1, 23, register);
        // Field 2 of the register reply is the password, read as text and used for the login.
        String password = (String) read(this.await(1, 24), 2, true);
        RequestBuilder logIn = RequestBuilder.create();
        logIn.writeString(1, login);
        logIn.writeString(2, password);
        logIn.writeString(3, "de");
        this.send(1, 21, logIn);
        this.await(1, 22);
        RequestBuilder authorize = RequestBuilder.create();
        authorize.writeInt(1, service);
        // Authorization goes on the service it names, as message 101 with reply 102.
        this.send(service, 101, authorize);
        this.await(service, 102);
    }

    void send(int service, int messageId, RequestBuilder body) throws IOException {
        RequestBuilder payload = RequestBuilder.create();
        payload.writeInt(1, messageId);
        payload.writeMessage(2, body.toByteArray());
        RequestBuilder frame = RequestBuilder.create();
        frame.writeInt(1, service);
        frame.writeMessage(2, payload.toByteArray());
        byte[] bytes = frame.toByteArray();
        // Locked so that frames sent from different threads do not interleave.
        synchronized (this.out) {
            // Writes the length as a varint: 300 gives 0xAC, then 2 without the high bit, which
            // ends the loop.
            for (int n = bytes.length; true; n >>>= 7) {
                this.out.write(n > 0x7F ? n & 0x7F | 0x80 : n);
                if (n <= 0x7F) {
                    break;
                }
            }
            this.out.write(bytes);
            this.out.flush();
        }
    }

    /** The body of the first message of the service and id to come, taken out of those kept. */
    byte[] await(int service, int messageId) throws InterruptedException {
        // One deadline for the whole wait, however often the thread wakes.
        long end = System.currentTimeMillis() + 5000;
        synchronized (this.received) {
            while (true) {
                for (int i = 0; i < this.received.size(); i++) {
                    Object[] m = (Object[]) this.received.elementAt(i);
                    if (((Integer) m[0]).intValue() == service && ((Integer) m[1]).intValue() == messageId) {
                        this.received.removeElementAt(i);
                        return m[2] == null ? new byte[0] : (byte[]) m[2];
                    }
                }
                long left = end - System.currentTimeMillis();
                // Fails the test once the five seconds are used up.
                assertTrue("message " + messageId + " of service " + service + " comes", left > 0);
                this.received.wait(left);
            }
        }
    }

    /** The last value of each field (up to 7): an Integer for a varint, else the bytes. */
    static Object[] fields(byte[] body) throws ProtocolException {
        // Slot 0 stays empty, fields 8 and above are dropped, and a repeated field keeps its last
        // value.
        Object[] values = new Object[8];
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // Wire type 0 is read as a 32-bit varint; every other type is read as length-delimited
            // bytes.
            Object value = (tag & 7) == 0 ? new Integer(reader.readInt32()) : reader.readBytes();
            if ((tag >>> 3) < values.length) {
                values[tag >>> 3] = value;
            }
        }
        return values;
    }

    /** The field of the body, as text when asked. */
    static Object read(byte[] body, int field, boolean text) throws Exception {
        Object value = fields(body)[field];
        if (!text || value == null) {
            return value;
        }
        byte[] bytes = (byte[]) value;
        // readUTF wants a two-byte big-endian length before the bytes, so five bytes become {0, 5,
        // then the five}.
        byte[] utf = new byte[bytes.length + 2];
        utf[0] = (byte) (bytes.length >> 8);
        utf[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, utf, 2, bytes.length);
        return new DataInputStream(new java.io.ByteArrayInputStream(utf)).readUTF();
    }

    void close() throws IOException {
        this.socket.close();
    }
}
