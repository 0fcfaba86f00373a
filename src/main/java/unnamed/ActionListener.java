package unnamed;

/**
 * The callbacks the program hands around as one type. Each method is a no-op by default, so an
 * implementor keeps only the ones of its own role.
 */
public interface ActionListener
{
    /**
     * A UI event: code 1 an item was activated (target), 2 a dialog closed (target is the
     * dialog), 7 the left soft key, 8 back, 9 a check box toggled, 11 the focus or choice moved,
     * 13 a text changed.
     */
    default void onEvent(int code, Item2 source, Item2 target) {
    }

    /** A countdown reached zero. */
    default void onTimeout() {
    }

    /** A picture source the platform gave (the gallery of an Android phone). */
    default void onConnection(javax.microedition.io.InputConnection connection) {
    }

    /** A whole message arrived on the transport. */
    default void onMessage(byte[] message) {
    }

    /** The transport failed to read or write. */
    default void onError(Exception error) {
    }

    /** The transport read nothing for longer than its read timeout. */
    default void onDead(StreamTransport transport) {
    }

    /** A request of the operation class went out. */
    default void operationStarted(Class operation) {
    }

    /** A request of the operation class was refused (false) or its connection reset (true). */
    default void operationFinished(Class operation, boolean reset) {
    }

    /** The connection is up: make and register the codec. */
    default void onStart() {
    }

    /** The connection is gone. */
    default void onConnectionReset() {
    }

    default void onUserAuthenticated() {
    }

    default void onUserNotAuthenticated(int reason) {
    }

    default void onAvailableServices(int[] services) {
    }

    default void onServiceAvailable(int service) {
    }

    default void onServiceUnavailable(int service) {
    }

    /** A user property changed: its name and new value. */
    default void onPropertyChanged(String name, Object value) {
    }

    /** What was waited for will not come. */
    default void onCancel() {
    }

    /** An image (an avatar) is ready, or null when there is none. */
    default void onImage(javax.microedition.lcdui.Image image) {
    }

    default void onDone() {
    }

    /** Orders two items: negative, zero or positive. */
    default int compare(Object first, Object second) {
        return 0;
    }

    /** The answer to the authorization of a service. */
    default void onAuthorization(Status status) {
    }

    /** An SMS was sent (true) or could not be sent (false). */
    default void onResult(boolean success) {
    }

    /**
     * A tournament event of the given type about the tournament (or table) id: a text, a time, an
     * error flag, a player, a nick, a state and the tournament, as far as the type has them.
     */
    default void onTournamentEvent(int type, Long id, String text, Long time, Boolean error, TournamentEvent player,
            String nick, int state, TournamentInfo tournament) {
    }

    /** A change in the tournament list: the tournament (id and info) and the values of the change. */
    default void onTournamentPlayerEvent(int type, Long id, TournamentInfo tournament, int eventType, Integer first,
            Integer second, int third) {
    }

    /** The contacts read from the phone book, each a Contact. */
    default void setContacts(java.util.Vector contacts) {
    }
}
