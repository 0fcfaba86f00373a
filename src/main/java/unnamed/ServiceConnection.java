package unnamed;

/**
 * The codec of one service: registered with the Dispatcher under the service's handler id, it
 * takes in the payloads of the frames sent to that id.
 */
public abstract class ServiceConnection
{
    /** Decodes one payload addressed to this service. */
    abstract void receive(byte[] payload) throws ProtocolException;
}
