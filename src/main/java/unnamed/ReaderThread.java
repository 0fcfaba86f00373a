/*
 * Reads framed messages from StreamTransport until it stops running. Each frame is a length varint
 * of one to three bytes followed by that many bytes, which are handed to listener.onMessage; a
 * zero length, which is what a bare ping byte decodes to, delivers nothing. End of stream reports
 * onDead and closes the transport, and other failures go to onError before the loop tries the next
 * frame.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

final class ReaderThread extends Thread {
    private final StreamTransport transport;

    ReaderThread(final StreamTransport transport) {
        super();
        this.transport = transport;
    }
    
    public final void run() {
        try {
            // haveLength becomes 1 once a full length has been read, and is reset before the body is read.
            byte haveLength = 0;
            while (true) {
                try {
                    int length = 0;
                    // each message starts with its length as a varint of at most three bytes
                    if (haveLength == 0) {
                        byte next;
                        if ((next = transport.readByte()) >= 0) {
                            length = next;
                            haveLength = 1;
                        }
                        else {
                            length = (next & 0x7F);
                            next = transport.readByte();
                            if (next >= 0) {
                                // Example: bytes 0x96 0x01 give 0x16 + (1 << 7) = 150.
                                length += next << 7;
                                haveLength = 1;
                            }else {
                                length += (next & 0x7F) << 7;
                                next = transport.readByte();
                                // A third byte with its high bit set would call for a fourth, so
                                // the largest length is 2^21 - 1, the same limit WriterThread
                                // enforces.
                                if (next < 0) {
                                    throw new IOException("Size of message is wrong");
                                }
                                length += next << 14;
                                haveLength = 1;
                            }
                        }
                    }
                    if (haveLength == 1) {
                        haveLength = 0;
                        if (length > 0) {
                            final byte[] message = new byte[length];
                            // Blocks until all length bytes arrive, or throws EOFException if the
                            // stream ends first.
                            transport.readFully(message);
                            transport.listener.onMessage(message);
                        }
                    }
                }
                catch (EOFException ex) {
                    transport.listener.onDead(transport);
                    transport.close();
                }
                catch (Exception ex) {
                    transport.listener.onError(ex);
                }
                // After close() running is false, so the thread ends once the current read returns
                // or fails.
                if (!transport.isRunning()) {
                    return;
                }
                continue;
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
