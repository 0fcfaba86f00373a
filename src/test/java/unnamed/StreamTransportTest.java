/*
 * Runs StreamTransport against a raw ServerSocket on loopback, with the test playing the peer byte
 * by byte. It checks the one-byte handshake and the reading of length-prefixed frames that arrive
 * split across writes. It also checks that a zero-length frame counts as a ping and is not
 * delivered, how outgoing writes are framed, and that close stops the transport and its threads.
 * Delivered messages reach the test through the received queue, which the transport's listener
 * fills.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.junit.Test;

public class StreamTransportTest {

    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();

    /**
     * Scans every live thread in the JVM for the transport's reader, writer and keep-alive
     * classes; used after close to wait for them to end.
     */
    private static boolean transportThreadsAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && (t instanceof ReaderThread || t instanceof WriterThread || t instanceof KeepAliveThread)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void handshakeFramingPingAndClose() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        final String url = "socket://127.0.0.1:" + server.getLocalPort();
        final StreamTransport[] transport = new StreamTransport[1];
        // The constructor returns only after the handshake, so it runs on its own thread while
        // this thread plays the peer.
        Thread opener = new Thread() {
            public void run() {
                try {
                    transport[0] = new StreamTransport((StreamConnection) Connector.open(url), new ActionListener() {
                        public void onMessage(byte[] message) {
                            received.add(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        opener.start();
        Socket peer = server.accept();
        peer.setSoTimeout(5000);
        InputStream in = peer.getInputStream();
        OutputStream out = peer.getOutputStream();

        assertEquals("the client opens with a zero byte", 0, in.read());
        // The peer's one-byte answer lets the constructor return.
        out.write(0x2A);
        out.flush();
        opener.join(5000);
        assertNotNull("the handshake ends when the peer answers", transport[0]);
        assertTrue(transport[0].isRunning());

        // a ping, then a message of 200 bytes whose length takes two varint bytes
        byte[] body = new byte[200];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // A lone zero byte is a frame of length 0, which the transport treats as a ping and does
        // not deliver.
        out.write(0);
        // This is the varint 200. The byte 0xC8 gives low seven bits 0x48 = 72 with the
        // continuation bit set, and 0x01 adds 1 × 128, so 72 + 128 = 200.
        out.write(new byte[] { (byte) 0xC8, 0x01 });
        // The body is sent in two halves 100 ms apart, so the reader must join partial reads into
        // one message.
        out.write(body, 0, 100);
        out.flush();
        Thread.sleep(100);
        out.write(body, 100, 100);
        out.flush();
        assertArrayEquals(body, received.poll(5, TimeUnit.SECONDS));
        assertNull("the ping is not delivered", received.poll(200, TimeUnit.MILLISECONDS));

        byte[] sent = new byte[300];
        sent[299] = 7;
        // A 300-byte message is framed as 0xAC 0x02, since 0x2C = 44 plus 2 × 128 = 256 makes 300,
        // and the body follows unchanged. sent[299] = 7 checks that the last byte arrives.
        transport[0].write(sent);
        DataInputStream data = new DataInputStream(in);
        assertEquals(0xAC, data.readUnsignedByte());
        assertEquals(0x02, data.readUnsignedByte());
        byte[] back = new byte[300];
        data.readFully(back);
        assertArrayEquals(sent, back);

        transport[0].close();
        assertFalse(transport[0].isRunning());
        // The threads may take a while to end after close, so this polls for up to 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (transportThreadsAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse("close ends the reader, writer and keep-alive threads", transportThreadsAlive());
        // A read of -1 means the peer has reached end of stream.
        assertEquals("the peer sees the connection closed", -1, in.read());
        peer.close();
        server.close();
    }
}
