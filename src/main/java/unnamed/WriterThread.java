/*
 * Sends the queued messages from StreamTransport.pending in order. It holds the pending lock
 * except while waiting, so write() calls block until the current batch is flushed. Each message is
 * framed with its length varint and sent with one write and a flush, then lastWriteTime is stamped
 * for KeepAliveThread. When the queue is empty the thread waits for write() or close() to notify.
 */
package unnamed;

import java.io.IOException;

final class WriterThread extends Thread {
    private final StreamTransport transport;

    WriterThread(final StreamTransport transport) {
        super();
        this.transport = transport;
    }
    
    public final void run() {
        try {
            final byte[] prefix = new byte[3];
            byte[] frame = null;
            synchronized (transport.pending) {
                while (transport.isRunning()) {
                    try {
                        while (transport.pending.size() > 0) {
                            final byte[] message = (byte[]) transport.pending.firstElement();
                            transport.pending.removeElementAt(0);
                            int prefixLength = 0;
                            // a single zero byte is a ping and goes without a length prefix;
                            // anything else gets its length as a varint of at most three bytes
                            if (message.length != 1 || message[0] != 0) {
                                int remaining = message.length;
                                // Example: 300 bytes give the prefix 0xAC 0x02 and a 302-byte
                                // frame. A third continuation byte is refused, so messages of 2^21
                                // bytes or more throw.
                                while ((remaining & 0xFFFFFF80) != 0x0) {
                                    prefix[prefixLength] = (byte)((remaining & 0x7F) | 0x80);
                                    remaining >>>= 7;
                                    if (++prefixLength >= 3) {
                                        throw new IOException("Message is to big");
                                    }
                                }
                                prefix[prefixLength++] = (byte)remaining;
                            }
                            final int frameLength = prefixLength + message.length;
                            // The frame buffer is reused and only ever grows, so the write is
                            // bounded by frameLength, not frame.length.
                            if (frame == null || frame.length < frameLength) {
                                frame = new byte[frameLength];
                            }
                            System.arraycopy(prefix, 0, frame, 0, prefixLength);
                            System.arraycopy(message, 0, frame, prefixLength, message.length);
                            transport.output.write(frame, 0, frameLength);
                            transport.output.flush();
                            transport.lastWriteTime = System.currentTimeMillis();
                        }
                        try {
                            transport.pending.wait();
                        }
                        catch (InterruptedException ex) {}
                    }
                    catch (Exception ex) {
                        // The failing message was already removed from pending, so it is dropped
                        // and the outer loop goes on with the rest of the queue.
                        transport.listener.onError(ex);
                    }
                }
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
