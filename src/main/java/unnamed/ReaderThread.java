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
            final StreamTransport transport = this.transport;
            // b becomes 1 once a full length has been read, and is reset before the body is read.
            byte b = 0;
            while (true) {
                try {
                    int n = 0;
                    // each message starts with its length as a varint of at most three bytes
                    if (b == 0) {
                        byte b2;
                        if ((b2 = (byte)transport.readByte()) >= 0) {
                            n = b2;
                            b = 1;
                        }
                        else {
                            n = (b2 & 0x7F);
                            b2 = (byte)transport.readByte();
                            if (b2 >= 0) {
                                n += b2 << 7;
                                b = 1;
                            }else {
                                n += (b2 & 0x7F) << 7;
                                b2 = (byte)transport.readByte();
                                if (b2 < 0) {
                                    throw new IOException("Size of message is wrong");
                                }
                                n += b2 << 14;
                                b = 1;
                            }
                        }
                    }
                    if (b == 1) {
                        b = 0;
                        // A length of 0 never reaches the listener. A peer's single zero-byte ping
                        // arrives this way and is dropped.
                        if (n > 0) {
                            final byte[] array = new byte[n];
                            transport.readFully(array);
                            transport.listener.onMessage(array);
                        }
                    }
                }
                catch (EOFException ex) {
                    transport.listener.onDead(transport);
                    transport.close();
                }
                catch (Exception ex2) {
                    transport.listener.onError(ex2);
                }
                if (!transport.isRunning()) {
                    return;
                }
                continue;
            }
        }
        catch (Throwable ex3) {
            ex3.printStackTrace();
        }
    }

}
