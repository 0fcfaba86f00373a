package unnamed;

import java.io.IOException;

/**
 * Sends queued messages in order. Each one gets its length prefix and is flushed on its own.
 */
final class WriterThread extends Thread {
    private final StreamTransport transport;

    WriterThread(final StreamTransport transport) {
        super();
        this.transport = transport;
    }
    
    public final void run() {
        try {
            final StreamTransport transport = this.transport;
            final byte[] array = new byte[3];
            byte[] array2 = null;
            // The pending lock is held for the whole loop and released only inside wait(), so
            // write() blocks while a batch is being sent.
            synchronized (transport.pending) {
                while (transport.isRunning()) {
                    try {
                        while (transport.pending.size() > 0) {
                            final byte[] array3 = (byte[]) transport.pending.firstElement();
                            transport.pending.removeElementAt(0);
                            int n = 0;
                            // a single zero byte is a ping and goes without a length prefix;
                            // anything else gets its length as a varint of at most three bytes
                            if (array3.length != 1 || array3[0] != 0) {
                                int i = array3.length;
                                // For example, length 300 is sent as 0xAC 0x02. Three bytes cover
                                // lengths up to 2,097,151, and anything longer throws.
                                while ((i & 0xFFFFFF80) != 0x0) {
                                    array[n] = (byte)((i & 0x7F) | 0x80);
                                    i >>>= 7;
                                    if (++n >= 3) {
                                        throw new IOException("Message is to big");
                                    }
                                }
                                array[n++] = (byte)i;
                            }
                            final int n2 = n + array3.length;
                            // The output buffer is reused and only ever grows.
                            if (array2 == null || array2.length < n2) {
                                array2 = new byte[n2];
                            }
                            System.arraycopy(array, 0, array2, 0, n);
                            System.arraycopy(array3, 0, array2, n, array3.length);
                            transport.output.write(array2, 0, n2);
                            transport.output.flush();
                            transport.lastWriteTime = System.currentTimeMillis();
                        }
                        try {
                            // Woken by write() when a message is queued or by close().
                            transport.pending.wait();
                        }
                        catch (InterruptedException ex) {}
                    }
                    catch (Exception ex2) {
                        transport.listener.onError(ex2);
                    }
                }
            }
        }
        catch (Throwable ex3) {
            ex3.printStackTrace();
        }
    }
}
