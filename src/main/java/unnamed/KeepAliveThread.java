/*
 * Once a second, while the transport runs, checks the two timers StreamTransport keeps. If nothing
 * was read for longer than readTimeout it reports onDead, and if nothing was written for longer
 * than pingInterval it queues a one-byte zero ping. A value of 0 for either turns that check off.
 */
package unnamed;

final class KeepAliveThread extends Thread {
    private final StreamTransport transport;

    KeepAliveThread(final StreamTransport transport) {
        super();
        this.transport = transport;
    }
    
    public final void run() {
        try {
            final byte[] ping = new byte[1];
            while (transport.isRunning()) {
                synchronized (transport) {
                    try {
                        // wait releases the transport lock, and close() notifies on it, so
                        // shutdown ends the sleep early.
                        transport.wait(1000L);
                    }
                    catch (InterruptedException ex) {}
                    if (transport.readTimeout > 0L && System.currentTimeMillis() - transport.lastReadTime > transport.readTimeout) {
                        transport.listener.onDead(transport);
                    }
                    if (transport.pingInterval > 0L && System.currentTimeMillis() - transport.lastWriteTime > transport.pingInterval) {
                        transport.write(ping);
                    }
                }
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
