/*
 * Runs StreamTransport's handshake: writes a zero byte and sets handshakeOk only if a reply byte
 * arrives before end of stream. It notifies the transport even after an IOException, which ends
 * the wait in handshake().
 */
package unnamed;

import java.io.IOException;

final class HandshakeThread extends Thread {
    private final StreamTransport transport;

    HandshakeThread(final StreamTransport transport) {
        super();
        this.transport = transport;
    }
    
    public final void run() {
        try {
            transport.output.write(0);
            transport.output.flush();
            if (transport.input.read() != -1) {
                transport.handshakeOk = Boolean.TRUE;
            }
        }
        catch (IOException ex) {}
        synchronized (transport) {
            transport.notifyAll();
        }
    }

}
