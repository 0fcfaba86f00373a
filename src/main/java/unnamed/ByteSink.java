package unnamed;

/**
 * Where framed messages are written.
 */
public interface ByteSink
{
    void write(byte[] message);
}
