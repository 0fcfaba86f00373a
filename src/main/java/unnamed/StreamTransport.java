/*
 * Wraps a StreamConnection as a framed message link driven by three threads. The constructor opens
 * both streams and must pass a handshake within a minute, or it throws. It then starts
 * WriterThread, ReaderThread and KeepAliveThread, which share this object's fields: write queues
 * messages in pending for the writer, reads update lastReadTime and the writer updates
 * lastWriteTime for the keep-alive checks. close() stops running, closes the connection and wakes
 * the threads waiting on pending or on this object.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import javax.microedition.io.StreamConnection;

public final class StreamTransport implements ByteSink
{
    private StreamConnection connection;
    ActionListener listener;
    InputStream input;
    OutputStream output;
    private boolean running;
    Vector pending;
    /**
     * readTimeout and pingInterval start at 0, which turns off both keep-alive checks until a
     * caller sets them in milliseconds.
     */
    public long readTimeout;
    public long pingInterval;
    long lastReadTime;
    long lastWriteTime;
    private Thread writerThread;
    private Thread readerThread;
    private Thread keepAliveThread;
    Boolean handshakeOk;
    
    public StreamTransport(final StreamConnection connection, final ActionListener listener) throws IOException {
        super();
        this.pending = new Vector();
        this.handshakeOk = Boolean.FALSE;
        this.connection = connection;
        this.input = connection.openInputStream();
        this.output = connection.openOutputStream();
        if (this.handshake()) {
            this.readTimeout = 0L;
            this.pingInterval = 0L;
            this.lastReadTime = System.currentTimeMillis();
            this.lastWriteTime = System.currentTimeMillis();
            this.listener = listener;
            this.running = true;
            (this.writerThread = new WriterThread(this)).start();
            (this.readerThread = new ReaderThread(this)).start();
            (this.keepAliveThread = new KeepAliveThread(this)).start();
            return;
        }
        throw new RuntimeException("Can't activate StreamTransport");
    }
    
    public final boolean isRunning() {
        return this.running && this.connection != null;
    }

    // sends a zero byte and waits up to a minute for any reply
    private boolean handshake() {
        final Thread thread = new HandshakeThread(this);
        // The thread starts while this lock is held, so its notifyAll can't run until wait
        // releases the lock, and the wake-up is never missed.
        synchronized (this) {
            this.handshakeOk = Boolean.FALSE;
            thread.start();
            try {
                this.wait(60000L);
            }
            catch (InterruptedException ex) {}
        }
        // If a minute passes with no reply, handshakeOk is still FALSE and the constructor throws.
        return this.handshakeOk;
    }
    
    public final void write(final byte[] message) {
        // Messages are only queued here, and WriterThread frames and sends them; the queue holds
        // the caller's array itself.
        if (this.isRunning()) {
            try {
                synchronized (this.pending) {
                    this.pending.addElement(message);
                    this.pending.notifyAll();
                }
            }
            catch (Exception ex) {
                this.listener.onError(ex);
            }
            return;
        }
        // On a stopped transport the error is both reported to the listener and thrown to the
        // caller.
        final IllegalStateException notRunning = new IllegalStateException("Transport isn't running.");
        this.listener.onError(notRunning);
        throw notRunning;
    }
    
    final byte readByte() throws IOException {
        final int read = this.input.read();
        if (read == -1) {
            throw new EOFException();
        }
        this.lastReadTime = System.currentTimeMillis();
        return (byte)read;
    }
    
    final void readFully(final byte[] buffer) throws IOException {
        int read = 0;
        int offset = 0;
        // Reads until buffer is full or read returns -1.
        while ((read = this.input.read(buffer, offset, buffer.length - offset)) >= 0 && (offset += read) < buffer.length) {}
        if (read == -1) {
            throw new EOFException();
        }
        this.lastReadTime = System.currentTimeMillis();
    }
    
    public final void close() {
        if (this.running) {
            this.running = false;
            if (this.connection != null) {
                try {
                    this.connection.close();
                }
                catch (IOException ex) {}
                this.connection = null;
            }
            synchronized (this.pending) {
                this.pending.notifyAll();
            }
            synchronized (this) {
                this.notifyAll();
            }
        }
    }
}
