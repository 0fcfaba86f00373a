/*
 * Client side of the tournament service. One lazily created instance sends requests over its
 * connection and routes decoded replies to listeners. Each request registers its listener under a
 * per-interface Class, loaded by name and cached in a static field, and sends only if register
 * succeeds. The matching callback then fetches the listener for that Class and hands over the
 * reply. Shared static state holds the list change listener, the event handlers that
 * dispatchTournamentEvent fans out to, and reference counts that subscribe to a tournament's info
 * once and release it with the last holder.
 */
package unnamed;

import java.util.Vector;

import java.util.Hashtable;

/**
 * This class features overall support of the tournament functionality. It contains methods to ease interaction with the tournament message processing subsystem.
 */
public final class TournamentService extends BaseDispatcher implements TournamentServiceMessageDecodedOperations {
    private static TournamentService instance;
    /**
     * Keyed by Integer tournament type: hasSitAndGos checks key 1, hasScheduledTournaments checks
     * key 2, and getTournamentIds returns the Vector stored under a type.
     */
    Hashtable tournamentsByType = new Hashtable();
    /**
     * Receives player events in onTournamentPlayerEvent. It is set by requestTournamentList and
     * cleared by unsubscribeTournamentEvents.
     */
    private static ActionListener listChangeListener;
    /**
     * Handlers that dispatchTournamentEvent calls in insertion order; addEventHandler skips
     * duplicates.
     */
    private static Vector eventListeners;
    private static Vector ticketListeners;
    /** Subscription reference counts by tournament id. */
    private static Hashtable subscriptionCounts;
    private TournamentInviteHandler invitationHandler;

    /**
     * The static collections are created here. addEventHandler and removeEventHandler use
     * eventListeners directly, so the instance must exist before they are called.
     */
    public TournamentService() {
        super(5, true);
        eventListeners = new Vector();
        ticketListeners = new Vector();
        subscriptionCounts = new Hashtable();
    }

    /** Installs the service and the tournament event handler. */
    public static void init() {
        // getInstance runs first, so the static collections exist before install.
        final TournamentService service = getInstance();
        service.install();
        TournamentEventHandlerImpl.install();
    }

    /**
     * Returns the instance of this service, creating it on first use.
     * 
     * @return Statically stored instance of this class.
     */
    protected static TournamentService getInstance() {
        if (instance == null) {
            instance = new TournamentService();
        }
        return instance;
    }

    /**
     * Creates a socket data event dispatcher for this class.
     * 
     * @return A new socket data event dispatcher for this class.
     */
    protected final ActionListener createBridge() {
        return new TournamentBridge(ServiceRegistry.getInstance(), this);
    }

    protected final boolean isReady() {
        // The service always reports itself ready.
        return true;
    }

    /**
     * Requests a list of tournaments.
     * 
     * @param tournamentKind Kind of tournaments to list.
     * @param requestFilters Tournament set filters.
     * @param listener Incoming data event processor.
     * @param changeListener Handler of tournament player events.
     * @return <code>true</code> if the service is available, <code>false</code> otherwise.
     */
    public static boolean requestTournamentList(final int tournamentKind, final int low, final int high, final SeatInfo[] requestFilters, final ne listener,
                    final ActionListener changeListener) {

        final TournamentService service = getInstance();

        // Returns true whenever the service is authorized, even if register refused the listener
        // and nothing was sent. It returns false only when unauthorized, after showing
        // _tournamentsunavailable.
        if (service.isAuthorized()) {
            // The Class for ne is loaded on first use and cached in neType. The same pattern
            // serves every listener type below.
            if (service.register(neType == null ? (neType = loadClass("ne")) : neType, listener, true)) {
                // Only the latest changeListener receives player events; it replaces any earlier
                // one.
                listChangeListener = changeListener;

                ((TournamentBridge) service.connection).sendTournamentList(new Integer(2), new Integer(tournamentKind), low, high, requestFilters);
            }
            return true;
        } else {
            Client.showMessage("_tournamentsunavailable");
        }
        return false;
    }

    /**
     * Cached Class objects used as registration keys for listeners; loadClass fills each one on
     * first use.
     */
    private static Class neType;

    private static Class ncType;

    private static Class nhType;

    private static Class matchesListenerType;

    private static Class markerBType;

    private static Class nfType;

    private static Class nbType;

    private static Class markerCType;

    private static Class markerDType;

    public final void onTournamentList(final Status result, final TournamentInfo[] tournaments) {
        final ne listener = (ne) getListener(neType == null ? (neType = loadClass("ne")) : neType);
        // With no ne listener registered, the list is dropped.
        if (listener != null) {

            listener.onTournamentList(result, tournaments);
        }
    }

    public final void onTournamentFilters(final Status result, final ParameterSnapshot[] filters) {
        final nc listener = (nc) getListener(ncType == null ? (ncType = loadClass("nc")) : ncType);
        if (listener != null) {
            listener.onTournamentFilters(result, filters);
        }
    }

    /** Asks for the definitions of the tournament list's filters of a kind; the nc listener hears them. */
    public static void requestFilters(final int tournamentKind, final nc listener) {
        final TournamentService service = getInstance();
        // Request 11, carrying the kind in field 1, goes out only when the service is authorized
        // and registration succeeds. Otherwise nothing happens and no message is shown.
        if (service.isAuthorized() && service.register(ncType == null ? (ncType = loadClass("nc")) : ncType, listener, true)) {
            final RequestBuilder builder = RequestBuilder.create();
            builder.writeInt(1, tournamentKind);
            ((TournamentBridge) service.connection).send(11, builder.toByteArray());
        }
    }

    /**
     * Requests tournament info.
     * 
     * @param tournamentId Tournament id
     * @param infoType Information type
     * @param subscribe <code>true</code> if a subscription is requested, <code>false</code> otherwise.
     * @param listener Incoming data event processor.
     */
    public static void subscribeTournament(final long tournamentId, final int infoType, Boolean subscribe, final nh listener, final boolean keepListener) {
        final TournamentService service = getInstance();
        if (service.isAuthorized()) {

            Logger.getInstance().info("*******\nTournamentService.tournamentRequest() :id " + tournamentId + " infotype " + infoType + " subscribe?" + subscribe + "\n*******");
            final Long id = new Long(tournamentId);
            // count references so that a tournament is subscribed to only once
        	if (subscribe == Boolean.TRUE) {
        		// Only info type 2 with subscribe being the Boolean.TRUE constant is counted.
        		if (infoType == 2)  {
        			if (subscriptionCounts.containsKey(id)){
        				// The tournament is already counted, so request 7 carries false and only
        				// the first holder subscribes. For example, a first call stores 0, raises
        				// it to 1 and sends true; a second call finds the key, sends false and
        				// raises the count to 2.
        				subscribe = Boolean.FALSE; 
        			} else {
        				subscriptionCounts.put(id, new Integer(0));
        			}
                    Integer i = (Integer) subscriptionCounts.get(id);
                    i = new Integer(i.intValue() + 1);
                    subscriptionCounts.put(id, i);
        			Logger.getInstance().info("Reference count of tournament " + tournamentId + " is " + i.longValue());
        		}
        	} 

            if (service.register(nhType == null ? (nhType = loadClass("nh")) : nhType, listener, keepListener)) {
                final RequestBuilder builder = RequestBuilder.create();
                builder.writeLong(1, id.longValue());
                // Both fields are optional: info type 0 and a null subscribe are left out of
                // request 7.
                if (infoType != 0) {
                    builder.writeInt(2, infoType);
                }
                if (subscribe != null) {
                    builder.writeBool(3, subscribe);
                }
                ((ServiceConnection) service.connection).send(7, builder.toByteArray());
            } else if (subscribe == Boolean.TRUE && infoType == 2) {
                // nothing went out: the count this call made goes, so the next request subscribes
                subscriptionCounts.remove(id);
            }
        } else {
            // Requests made while unauthorized only show this message.
            Client.showMessage("_tournamentsunavailable");
        }
    }

    public final void onTournamentUpdate(Status response, TournamentInfo tournamentInfo) {
        final nh listener = (nh) getListener(nhType == null ? (nhType = loadClass("nh")) : nhType);
        if (listener != null) {
            listener.onTournamentInfo(response, tournamentInfo);
        }
    }

    public static void requestTournamentIndex(final int category, final MatchesListener listener) {
        final TournamentService service = getInstance();
        // Unlike most requests, this one does not check authorization and passes false as
        // register's third argument. Request 19 carries 2 and the category.
        if (service.register(matchesListenerType == null ? (matchesListenerType = loadClass("MatchesListener")) : matchesListenerType, listener, false)) {
            final RequestBuilder builder = RequestBuilder.create();
            builder.writeInt(1, new Integer(2));
            builder.writeInt(2, new Integer(category));
            ((ServiceConnection) service.connection).send(19, builder.toByteArray());
        }
    }

   static void forwardIndexRequest(int category, MatchesListener listener) {
        requestTournamentIndex(category, listener);
    }
    
    public final void onTournamentIndex(MatchEntry[] matchEntries) {
        final MatchesListener listener = (MatchesListener) getListener(matchesListenerType == null ? (matchesListenerType = loadClass("MatchesListener")) : matchesListenerType);
        if (listener != null) {
            listener.processMatches(matchEntries);
        }
    }

    /**
     * Sends a command to the tournament {@code tournamentId} with parameter {@code parameter}.
     * 
     * @param command Command to send.
     * @param parameter Command parameter.
     * @param listener A command result handler.
     * @param tournamentId Tournament to exec the command.
     */
    public static void sendTournamentCommand(final int command, final long tournamentId, final int parameter, final nf listener) {
        final TournamentService service = getInstance();

        if (service.isAuthorized()) {
            // With a null listener the command is sent without registering anything for its
            // result.
            if (listener == null) {
                ((TournamentBridge) service.connection).sendTournamentCommand(tournamentId, command, parameter);
            } else if (service.register(nfType == null ? (nfType = loadClass("nf")) : nfType, listener, true)) {
                ((TournamentBridge) service.connection).sendTournamentCommand(tournamentId, command, parameter);
            }
        }
    }
 
    public final void onTournamentCommandResult(Status response) {
        final nf listener = (nf) getListener(nfType == null ? (nfType = loadClass("nf")) : nfType);
        if (listener != null) {
            listener.onTournamentCommandResult(response);
        }
    }

    public final void onAuthorization(Status response) {
        // Only code 1 marks the service authorized; any other code leaves the state as it was.
        if (response.code == 1) {
            System.out.println("AuthorizedService.onAuthorizationResponse()");
            authorized = true;
            applyAuthorizationState();
        }
    }

    public final void onDeAuthorizationResponse() {
        System.out.println("AuthorizedService.onDeAuthorizationResponse()");
        authorized = false;
        applyAuthorizationState();
    }

    protected final void refreshSubscriptions() {
        // Request 21 gets one field-1 entry per type in this array, here only type 2.
        final int[] tournamentTypes = {
            2
        };
        final RequestBuilder builder = RequestBuilder.create();
        for (int i = 0; i < tournamentTypes.length; i++) {
            builder.writeInt(1, tournamentTypes[i]);
        }
        ((ServiceConnection) connection).send(21, builder.toByteArray());
    }

    /**
     * On loss of authorization, the invitation handler is removed, events are unsubscribed and all
     * reference counts are dropped, and errors are only logged. On gain, a new handler is added
     * and the index for the first game kind is requested.
     */
    protected final void onAuthStateChanged(final boolean active) {
        super.onAuthStateChanged(active);
        if (!active) {
            try {
                removeEventHandler(invitationHandler);
                // A null argument skips removeSubscriber but still clears listChangeListener.
                unsubscribeTournamentEvents(null);
                // With the counts cleared, the first subscribeTournament after reauthorization
                // sends true again.
                subscriptionCounts.clear();
            } catch (Exception e) {
                Logger.getInstance().error("Error unsubscribe tournament list events: " + e);
            }
        } else {
            invitationHandler = new TournamentInviteHandler();
            addEventHandler(invitationHandler);
            requestTournamentIndex(Keys.gameKinds[0].gameId, new MatchProcessor());
        }
    }

    public static boolean hasSitAndGos() {
        return getInstance().tournamentsByType.containsKey(new Integer(1));
    }

    public static boolean hasScheduledTournaments() {
        return getInstance().tournamentsByType.containsKey(new Integer(2));
    }

    public static void unsubscribeTournamentEvents(final ActionListener eventListener) {
    	final TournamentService service = getInstance();
        if (eventListener != null) {
            service.removeSubscriber(eventListener);
        }
        // The unsubscribe request goes out only while authorized, but listChangeListener is
        // cleared either way.
        if (service.isAuthorized()) {
            ((ServiceConnection) service.connection).send(3, RequestBuilder.create().toByteArray());
        }
        listChangeListener = null;
    }

    /**
     * Counterpart of subscribeTournament's counting. Request 9 with info type 2 is sent only when
     * the count reaches zero or no count exists. For example, a count of 2 becomes 1 and nothing
     * is sent; a count of 1 becomes 0, is removed and request 9 goes out.
     */
    public static void releaseTournamentSubscription(final long tournamentId) {
        final TournamentService service = getInstance();
        if (service.isAuthorized()) {

            final Long id = new Long(tournamentId);

            boolean unsubscribe = true;
            if (subscriptionCounts.containsKey(id)) {
                Integer i = (Integer) subscriptionCounts.get(id);
                i = new Integer(i.intValue() - 1);
                subscriptionCounts.put(id, i);
                final int count = i.intValue();
                Logger.getInstance().info("Reference count of tournament " + tournamentId + " is " + count);
                if (count > 0) {
                    unsubscribe = false;
                } else {
                    subscriptionCounts.remove(id);
                }
            } else {
                // An id with no count is logged and still unsubscribed.
                Logger.getInstance().error("Unrecognized error:No reference count to tournament " + tournamentId);
            }
            if (unsubscribe) {
                Logger.getInstance().info("TournamentService.unSubscribeTournamentsEvents() unsubscribe from tournament events of tourney " + tournamentId);
                final RequestBuilder builder = RequestBuilder.create();
                builder.writeLong(1, id.longValue());
                builder.writeInt(2, 2);
                ((ServiceConnection) service.connection).send(9, builder.toByteArray());
            }
        }
    }

    public static void addEventHandler(ActionListener handler) {
        // contains uses equals, so an equal handler is not added twice.
        if (!eventListeners.contains(handler)) {
            Logger.getInstance().info("Add tournament Event handler: " + handler);
            eventListeners.addElement(handler);
        }
    }

    public static void removeEventHandler(ActionListener handler) {
        eventListeners.removeElement(handler);
    }

    public final void onTournamentStateChanged() {
        getListener(markerBType == null ? (markerBType = loadClass("MarkerB")) : markerBType);
    }

    public static Vector getTournamentIds(int tournamentType) {
        // Null for a type with no entry.
        return (Vector) getInstance().tournamentsByType.get(new Integer(tournamentType));

    }

    /** Passes a tournament event to all registered event handlers. */
    public final void dispatchTournamentEvent(final int type, final Long id, final String text, //
                    final Long time, final Boolean error, final TournamentEvent player, //
                    final String nick, final int state, final TournamentInfo tournament) {
        // Handlers run while holding the display lock. TournamentInviteHandler takes the same lock
        // again, which Java monitors allow because they are reentrant.
        synchronized (DisplayManager.getLock()) {
            Logger.getInstance().info("TournamentEvent. Type = " + type);
            for (int i = 0; i < eventListeners.size(); i++) {
                final ActionListener handler = (ActionListener) eventListeners.elementAt(i);
                handler.onTournamentEvent(type, id, text, //
                                time, error, player, //
                                nick, state, tournament);
            }
        } 
    }

    public final void onTournamentPlayerEvent(final int type, final Long id, final TournamentInfo tournament, final int eventType, final Integer first, final Integer second,
                    final int third) {
        // Player events that arrive while no list listener is set are dropped.
        if (listChangeListener != null) {
            synchronized (DisplayManager.getLock()) {
                listChangeListener.onTournamentPlayerEvent(type, id, tournament, eventType, first, second, third);
            }
        }
    }

    /**
     * Writes only the non-null parts (tournament id, inviter name, declined flag, reason) into
     * request 27. While unauthorized, nothing is sent and no message is shown.
     */
    public static void sendInvite(final Long invitedTournament, final String inviterName, final Boolean declined, final String reason, final nb listener, final boolean keepListener) {
        final TournamentService service = getInstance();
        if (service.isAuthorized()) {
            if (service.register(nbType == null ? (nbType = loadClass("nb")) : nbType, listener, keepListener)) {
                final RequestBuilder builder = RequestBuilder.create();
                if (invitedTournament != null) {
                    builder.writeLong(1, invitedTournament.longValue());
                }
                if (inviterName != null) {
                    builder.writeString(2, inviterName);
                }
                if (declined != null) {
                    builder.writeBool(3, declined);
                }
                if (reason != null) {
                    builder.writeString(4, reason);
                }
                ((ServiceConnection) service.connection).send(27, builder.toByteArray());
            }
        }
    }

    public final void onInviteResponse(Status response) {
        final nb listener = (nb) getListener(nbType == null ? (nbType = loadClass("nb")) : nbType);
        if (listener != null) {
            listener.onInviteAnswer(response);
        }
    }

    public final void onJoinStateChanged() {
        getListener(markerCType == null ? (markerCType = loadClass("MarkerC")) : markerCType);
    }

    public final void onRegistrationChanged() {
        getListener(markerDType == null ? (markerDType = loadClass("MarkerD")) : markerDType);
        for (int i = 0; i < ticketListeners.size(); i++) {
            ticketListeners.elementAt(i);
        }
    }

    public final void onTicketReceived(final String from, final Ticket ticket) {
        for (int i = 0; i < ticketListeners.size(); i++) {
            ticketListeners.elementAt(i);
        }

        // The dialog fills _recieveticket with the ticket id and the sender, so ticketId must be
        // non-null.
        Client.showDialog("_info", MessageFormatter.format("_recieveticket", new String[] {
                        ticket.ticketId.toString(), from
        }), null);
    }

    /**
     * Resolves a simple name inside package unnamed. A missing class becomes NoClassDefFoundError,
     * an Error, so callers need no checked exception handling.
     */
    private static Class loadClass(String className) {
        Class clazz = null;

        try {
            clazz = Class.forName("unnamed." + className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;
    }

}
