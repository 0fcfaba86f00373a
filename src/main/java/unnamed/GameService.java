/*
 * Client side of the game service that ServiceRegistry knows as service 2. Static request methods
 * put numbered fields into a RequestBuilder and send the bytes with a message-type code through
 * the shared MessageSender, while the singleton's callbacks take replies and pass most of them on
 * to ServiceEvents. registerOperations hooks the singleton into ServiceRegistry, and onStart must
 * run before any send because it creates serviceConnection. Most requests first call
 * waitForServiceActive, which needs both user and service authentication, and onAuthResponse wakes
 * those waiters. A few operations allow only one call in flight: registerHandler stores one
 * handler per operation class, the matching callback removes and calls it, and onConnectionReset
 * ends all that are still pending.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ServiceRegistry and MessageSender call back into the single instance below. Connection, user id
 * and reconnect count are static, while the availability flags and handler table live on the
 * instance.
 */
public final class GameService implements ActionListener
{

	/**
	 * Null until onStart runs; every send and requestMatchingTable call dereferences it.
	 */
	private static MessageSender serviceConnection;
	/**
	 * Created eagerly; it is also the monitor that waitForServiceActive waits on and
	 * onAuthResponse notifies.
	 */
	private static GameService instance = new GameService();
	/**
	 * Set only in onConnectionReset, from the seat of the current ServiceEvents log, so it is null
	 * until the first reset that finds one.
	 */
	private static Integer userId;
	/**
	 * Reset to 0 in onConnectionReset. completeReconnectRequest decrements it with no floor, and
	 * hasPendingReconnects is true only while it is above zero.
	 */
	private static int reconnectRequests;
	/**
	 * Becomes true only when an auth reply has code 1; a later reply with any other code or a
	 * disconnect clears it.
	 */
	private boolean serviceAuthenticated = false;
	/**
	 * Follows onUserAuthenticated and onUserNotAuthenticated; isActive needs it together with
	 * serviceAuthenticated.
	 */
	private boolean userAuthenticated = false;
	/**
	 * Set when service 2 is reported available and cleared only by onServiceUnavailable;
	 * registerHandler checks it for operations that need no auth.
	 */
	private boolean serviceAvailable = false;
	/**
	 * Maps an operation Class to its pending ActionListener, with at most one per class. Reads and
	 * writes happen under DisplayManager.getLock().
	 */
	private Hashtable handlers = new Hashtable();


	public static void registerOperations()
	{
		// The same instance receives connection, service-availability and auth events, which drive
		// the three flags above.
		ServiceRegistry.addConnectionListener(instance);
		ServiceRegistry.addServiceListener(instance);
		ServiceRegistry.addAuthListener(instance);
	}


	public static Integer getUserId()
	{
		return userId;
	}


	public static boolean hasPendingReconnects()
	{
		return reconnectRequests > 0;

	}


	public static void completeReconnectRequest()
	{
		// The value is logged before the decrement, so a count of 1 logs "1" and leaves 0.
		Logger.info((new StringBuffer()).append("CompleteReconnectRequest: ").append(reconnectRequests).toString());
		reconnectRequests--;
	}


	public static void increaseReconnectRequests()
	{
		reconnectRequests++;
		Logger.info((new StringBuffer()).append("increaseReconnectRequests: ").append(reconnectRequests).toString());
	}


	/**
	 * Waits at most once, for up to 300 ms, then checks again. Example: the user is authenticated
	 * and the service auth reply arrives 120 ms later, so notifyAll ends the wait early and true
	 * is returned; if it arrives after 300 ms, false is returned and the caller shows its error or
	 * sends nothing.
	 */
	public static boolean waitForServiceActive()
	{
		boolean isActive = isActive();
		if(!isActive)
		{
			Logger.info("GameServiceManager.isServiceActive() - waiting");
			try
			{
				// wait must hold the instance's monitor, or it throws
				// IllegalMonitorStateException, which the empty catch would swallow.
				synchronized(instance)
				{
					instance.wait(300L);
				}
			}
			catch(Exception ex) { }
			// Checked again because the wait can also end on timeout, interruption or a spurious
			// wakeup.
			isActive = isActive();
			if(!isActive)
				Logger.warn("GameServiceManager.isServiceActive() - false!");
			else
				Logger.info("GameServiceManager.isServiceActive() - service became available");
		}
		return isActive;
	}


	// Sends the authorization request for the given service ids
	private static void sendAuthRequest(int serviceIds[] )
	{
		RequestBuilder request = RequestBuilder.create();
		// A null array still sends a type-1 request, with an empty body.
		if(serviceIds != null)
			for(int i = 0; i < serviceIds.length; i++)
				request.writeInt(1, serviceIds[i]);

		serviceConnection.send(1, request.toByteArray());
	}


	public static void sendTableSettings(Integer tableId, Integer color)
	{
		// Progress is shown before the check so the failure branch can hide it. When the send goes
		// ahead the indicator stays up.
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(color != null)
				request.writeInt(2, color.intValue());
			serviceConnection.send(45, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	/**
	 * Returns true only when the request was sent; when the service stays inactive it shows the
	 * error and returns false.
	 */
	public static boolean requestTablesList(Integer tableId, SeatInfo filters[], Boolean flag, Integer option)
	{
		Logger.info("tablesListRequest()");
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(filters != null)
				for(int i = 0; i < filters.length; i++)
					request.writeMessage(3, filters[i].toBytes());

			// Field 4 is written as false on every request. Only field 5 follows the caller.
			request.writeBool(4, false);
			if(flag != null)
				request.writeBool(5, flag.booleanValue());
			if(option != null)
				request.writeInt(7, option.intValue());
			serviceConnection.send(9, request.toByteArray());
			return true;
		} else
		{
			Client.showError("_gamenotavailable");
			return false;
		}
	}


	public static void subscribeTableEvents(Integer tableId, ex handler)
	{
		// The class cache fills on first use. Because registerHandler is called with authRequired
		// true, the service must be active now; this method does not wait, and a rejected or
		// duplicate subscription sends nothing.
		if(instance.registerHandler(exClass != null ? exClass : (exClass = loadClass("ex")), handler, true))
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			// Fields 2 to 4 are fixed on every subscription; only the table id comes from the
			// caller.
			request.writeBool(2, false);
			request.writeBool(3, true);
			request.writeBool(4, true);
			serviceConnection.send(11, request.toByteArray());
		}
	}


	public final void routeTableEvent(Status response, TableInfo table)
	{
		ex listener;
		// The handler is removed before it is called, so it receives only the first event; later
		// events find no handler and are dropped.
		if((listener = (ex)removeHandler(exClass != null ? exClass : (exClass = loadClass("ex")))) != null)
			listener.handleResponse(response, table);
	}


	public static void unsubscribeTableEvents()
	{
		Logger.info("tablesEventsUnsubscribe()");
		if(waitForServiceActive())
		{
			// Message 8 is sent with an empty body.
			serviceConnection.send(8, RequestBuilder.create().toByteArray());
		}
	}


	public static void sendTableMove(Integer tableId, byte snapshot[], Long gameId)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			// The snapshot bytes are written as an embedded message exactly as given.
			if(snapshot != null)
				request.writeMessage(2, snapshot);
			if(gameId != null)
				request.writeLong(3, gameId.longValue());
			serviceConnection.send(6, request.toByteArray());
		}
	}


	public static void sendBuyIn(Integer tableId)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			serviceConnection.send(27, request.toByteArray());
		}
	}


	public static void createTable(Integer tableId, SeatInfo settings[])
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(settings != null)
				for(int i = 0; i < settings.length; i++)
					request.writeMessage(3, settings[i].toBytes());

			serviceConnection.send(31, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void sendTableJoin(Integer tableId, TableRequest table)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(table != null)
				request.writeMessage(2, table.toBytes());
			serviceConnection.send(15, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void sendTableLeave(Integer tableId)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			serviceConnection.send(33, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void sendTableSit(Integer tableId, TableRequest table)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(table != null)
				request.writeMessage(2, table.toBytes());
			serviceConnection.send(13, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void sendTableStand(Integer tableId, TableRequest table)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(table != null)
				request.writeMessage(2, table.toBytes());
			serviceConnection.send(17, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void startMatchingTable(Integer id, SeatInfo requirements[])
	{
		SeatInfo gameTypeSeat = null;
		// Stays null when no requirement is named "gametype", which leaves
		// ServiceEvents.selectedGameType unchanged.
		if(waitForServiceActive())
		{
			String key = "gametype";
			// requirements must be non-null and every entry needs a non-null name. The first entry named
			// "gametype" sets the selected game type, and later ones are ignored. Without such an
			// entry the previous selection is kept.
			for(int i = 0; i < requirements.length; i++)
				if(requirements[i].name.equals(key))
				{
					gameTypeSeat = requirements[i];
					break;
				}

			if(gameTypeSeat != null)
				ServiceEvents.selectedGameType = gameTypeSeat.value.text;
			// The matching screen is built with its form hidden, registered and shown before the
			// request goes out. The request then goes through MessageSender.requestMatchingTable
			// instead of a RequestBuilder, with the current ServiceEvents.matchingMode.
			DisplayManager.resetScreens();
			TableMatcher screen = new TableMatcher("_matchingtable");
			screen.form.setVisible(false);
			Client.register(screen, null);
			Client.showScreen(screen, false, 0, true);
			serviceConnection.requestMatchingTable(id, requirements, new Integer(ServiceEvents.matchingMode));
		}
	}


	public static void requestQuickGameParameters(Integer serviceId)
	{
		if(waitForServiceActive())
		{
			// Unlike most methods, progress is shown only once the service is active; the failure
			// branch still hides any indicator that is up.
			Client.showProgress(AppConfig.waitMessage, null);
			RequestBuilder request = RequestBuilder.create();
			if(serviceId != null)
				request.writeInt(1, serviceId.intValue());
			serviceConnection.send(55, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void sendTableRelease(Integer tableId)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			serviceConnection.send(59, request.toByteArray());
		}
	}


	public static void sendNamedRequest(Integer tableId, String req, String msg, boolean showProgress, ActionListener action)
	{
		// The caller's message and listener are handed to the progress indicator. If the service
		// stays inactive nothing is sent and no error is shown.
		if(showProgress)
			Client.showProgress(msg, action);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(req != null)
				request.writeString(2, req);
			serviceConnection.send(19, request.toByteArray());
		}
	}

	public static void sendTableStatus(Integer id)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(id != null)
				request.writeInt(1, id.intValue());
			serviceConnection.send(21, request.toByteArray());
		}
	}


	public static void sendTableSeatChange(Integer tableId, Integer seat)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(seat != null)
				request.writeInt(2, seat.intValue());
			serviceConnection.send(23, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void sendSitOut(Integer tableId, Integer seatId, Boolean sittingOut)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(seatId != null)
				request.writeInt(2, seatId.intValue());
			if(sittingOut != null)
				request.writeBool(3, sittingOut.booleanValue());
			serviceConnection.send(49, request.toByteArray());
		}
	}


	public static void sendTableReady(Integer tableId)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			serviceConnection.send(25, request.toByteArray());
		}
	}


	public static void sendTableSubscribe(Integer tableId)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			// Field 1 is always 1; the table id goes in field 2.
			request.writeInt(1, 1);
			if(tableId != null)
				request.writeInt(2, tableId.intValue());
			serviceConnection.send(29, request.toByteArray());
		}
	}


	public static void invitePlayer(String nick, Integer tableId)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(nick != null)
				request.writeString(1, nick);
			if(tableId != null)
				request.writeInt(2, tableId.intValue());
			serviceConnection.send(39, request.toByteArray());
		}
	}


	public final void onServiceMessage(Status response, int index, String msg)
	{
		// The arguments are forwarded unchanged, in the same order.
		ServiceEvents.handleServiceMessage(response, index, msg);
	}


	public static void sendTableChat(Integer tableId, Boolean flag, String message, boolean showProgress)
	{
		if(showProgress)
			Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(tableId != null)
				request.writeInt(1, tableId.intValue());
			if(flag != null)
				request.writeBool(2, flag.booleanValue());
			if(message != null)
				request.writeString(3, message);
			serviceConnection.send(53, request.toByteArray());
		}
	}


	public static void sendPlayerAction(String req, Integer bonus)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(req != null)
				request.writeString(1, req);
			if(bonus != null)
				request.writeInt(2, bonus.intValue());
			serviceConnection.send(41, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void requestFilterParameters()
	{
		if(waitForServiceActive())
		{
			// Field 1 always carries service id 2, as in the other parameter and registration
			// requests below.
			Integer serviceId = new Integer(2);
			RequestBuilder request = RequestBuilder.create();
			request.writeInt(1, serviceId.intValue());
			serviceConnection.send(35, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void requestNewTableParameters(Long value)
	{
		Client.showProgress(AppConfig.waitMessage, null);
		if(waitForServiceActive())
		{
			Integer serviceId = new Integer(2);
			RequestBuilder request = RequestBuilder.create();
			request.writeInt(1, serviceId.intValue());
			if(value != null)
				request.writeLong(2, value.longValue());
			serviceConnection.send(37, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void registerEventHandler(et handler)
	{
		// authRequired is false here, so a connection and an available service are enough, even
		// before authentication completes.
		if(instance.registerHandler(etClass != null ? etClass : (etClass = loadClass("et")), handler, false))
		{
			Long currentUserId = null;
			Log log;
			// Field 2 is sent only when a current log exists. Its seat's int user id is widened to
			// long, so user 42 becomes 42L.
			if((log = ServiceEvents.getCurrent()) != null)
				currentUserId = new Long(log.mySeat.userId.intValue());
			Integer serviceId = new Integer(2);
			RequestBuilder request = RequestBuilder.create();
			request.writeInt(1, serviceId.intValue());
			if(currentUserId != null)
				request.writeLong(2, currentUserId.longValue());
			serviceConnection.send(43, request.toByteArray());
		}
	}


	public final void onEventsUpdate(Status response, EventInfo events[])
	{
		et handler;
		// As with the other single-flight callbacks, the handler is removed first and then called
		// once; with none pending the update is ignored.
		if((handler = (et)removeHandler(etClass != null ? etClass : (etClass = loadClass("et")))) != null)
			handler.handleResponse(response, events);
	}


	public static void sendLongString(Long value, String message)
	{
		if(waitForServiceActive())
		{
			RequestBuilder request = RequestBuilder.create();
			if(value != null)
				request.writeLong(1, value.longValue());
			if(message != null)
				request.writeString(2, message);
			serviceConnection.send(51, request.toByteArray());
		}
	}


	public final void onTableUpdate(Status response, TableInfo table)
	{
		ServiceEvents.handleTableUpdate(response, table);
	}


	/**
	 * Service auth follows only code 1. ServiceEvents sees the reply first, then message 69 is
	 * sent whatever the code, and waiters are woken last, so they see the updated flag.
	 */
	public final void onAuthResponse(Status response, int firstIds[], int secondIds[])
	{
		Logger.info((new StringBuffer()).append("gameService auth response: result = ").append(response.code).append(" msg = ").append(response.message).toString());
		if(response.code == 1)
			serviceAuthenticated = true;
		else
			serviceAuthenticated = false;
		ServiceEvents.handleAuthResponse(response, firstIds, secondIds);
		Integer serviceId = new Integer(2);
		RequestBuilder request = RequestBuilder.create();
		request.writeInt(1, serviceId.intValue());
		serviceConnection.send(69, request.toByteArray());
		// Wake up callers waiting in waitForServiceActive()
		synchronized(instance)
		{
			instance.notifyAll();
		}
	}


	public final void onServiceDisconnected(Status response)
	{
		ServiceEvents.handleDisconnect(response);
		// Clearing the flag makes waitForServiceActive and auth-gated handler registration fail
		// until a new auth reply has code 1.
		serviceAuthenticated = false;
	}


	public final void onPlayerUpdate(Status response, Integer id)
	{
		ServiceEvents.handlePlayerUpdate(response, id);
	}


	public final void onTableListResponse(Status response, TableInfo tables[], Integer total)
	{
		Logger.info("TableListResponse");
		ServiceEvents.handleTableList(response, tables, total);
	}


	public final void onTableInfo(Status response, Integer id)
	{
		ServiceEvents.handleTableInfo(response, id);
	}


	public final void onTableClosed(Status response)
	{
		ServiceEvents.handleTableClosed(response);
	}


	public final void onStatusUpdate(Status response, StatusInfo status[])
	{
		ServiceEvents.handleStatusUpdate(response, status);
	}


	public final void onSeatUpdate(Status response, Integer seatNo, Integer value, Boolean flag)
	{
		ServiceEvents.handleSeatUpdate(response, seatNo, value, flag);
	}


	public final void onSeatUpdateFull(Status response, Integer seatNo, Integer value, Boolean firstFlag, Boolean secondFlag)
	{
		ServiceEvents.handleSeatUpdateFull(response, seatNo, value, firstFlag, secondFlag);
	}


	public final void onPlayerInfo(Status response, Integer id)
	{
		ServiceEvents.handlePlayerInfo(response, id);
	}


	public final void onTableStatus(Status response, TableInfo table, StatusInfo status)
	{
		ServiceEvents.handleTableStatus(response, table, status);
	}


	public final void onEventsUpdateWithId(Status response, EventInfo events[], Integer id)
	{
		ServiceEvents.handleEvents(response, events, id);
	}


	public final void onPlayerLeft(Status response)
	{
		ServiceEvents.handlePlayerLeft(response);
	}


	public final void onMessage(Status response, String message)
	{
		ServiceEvents.handleMessage(response, message);
	}


	public final void onFilterParameters(ParameterSnapshot snapshots[], Status response)
	{
		// The last argument tells handleSnapshots which callback delivered the snapshots: 1 here,
		// 2 from onNewTableParameters, 3 from onQuickGameParameters.
		ServiceEvents.handleSnapshots(snapshots, response, 1);
	}


	public final void onSnapshotWithId(ParameterSnapshot snapshots[], Status response, Integer count)
	{
		ServiceEvents.handleSnapshotsWithId(response, snapshots, count);
	}


	public final void onInviteResult(Status response, Integer id)
	{
		ServiceEvents.handleInviteResult(id, response);
	}


	public final void onNewTableParameters(Status response, ParameterSnapshot snapshots[])
	{
		ServiceEvents.handleSnapshots(snapshots, response, 2);
	}


	public final void onTableEvent(Status response, TableInfo table)
	{
		ServiceEvents.handleTableEvent(response, table);
	}


	// Releases the connection and cancels every pending operation handler
	public final void onConnectionReset()
	{
		// The current seat's user id is kept before pending state is dropped. The reconnect count
		// restarts at zero.
		ServiceRegistry.releaseService(serviceConnection);
		Log log;
		if((log = ServiceEvents.getCurrent()) != null && log.mySeat != null)
			userId = log.mySeat.userId;
		reconnectRequests = 0;
		synchronized(DisplayManager.getLock())
		{
			// Each pending handler is removed and told its operation finished, with true passed.
			// The inner block takes the same lock again, which Java monitors allow for the owning
			// thread.
			Enumeration keys = handlers.keys();
			do
			{
				if(!keys.hasMoreElements())
					break;
				Class cl = (Class)keys.nextElement();
				synchronized(DisplayManager.getLock())
				{
					if(hasHandler(cl))
					{
						ActionListener handler;
						if((handler = (ActionListener)handlers.remove(cl)) != null)
							handler.operationFinished(cl, true);
					}
				}
			} while(true);
		}
	}


	public final void onStart()
	{
		// The sender is bound to this instance so that replies come back to the callbacks here,
		// and it is registered under service id 2.
		serviceConnection = new MessageSender(ServiceRegistry.getInstance(), this);
		ServiceRegistry.registerService(2, serviceConnection);
	}


	public final void onUserAuthenticated()
	{
		userAuthenticated = true;
		// If the service is not available yet, no auth is sent here; onServiceAvailable sends it
		// later when service 2 appears.
		if(serviceAvailable)
		{
			Logger.info("sending auth request in game service ");
			sendAuthRequest(new int[] {
				2
			});
		} else
		{
			Logger.warn("Game Service is not available - can't send autorization");
		}
	}


	public final void onUserNotAuthenticated(int reason)
	{
		Logger.info("game service: user not autentificated ");
		userAuthenticated = false;
	}


	public final void onMessageFull(int type, Integer tableId, String name, Integer seatId, Long time, TableInfo table, StatusInfo status, GameResult results[],
			EventInfo event, Integer userId, String text, int code, byte data[], Long secondTime, SeatInfo seat, Integer fourthId,
			String note)
	{
		ServiceEvents.handleFullMessage(type, tableId, name, seatId, time, table, status, results, event, userId, text, code, data, secondTime, seat,
				fourthId, note);
	}


	public final void onTableDetails(Status response, Integer tableId, Integer seat, Boolean seated)
	{
		ServiceEvents.handleTableDetails(response, tableId, seat, seated);
	}


	public final void onSeatInfo(Status response, Integer id, SeatInfo seat)
	{
		ServiceEvents.handleSeatInfo(response, id, seat);
	}


	public final void onServiceAvailable(int service)
	{
		// Other service ids are ignored. For service 2 the auth request goes out whether or not
		// the user is authenticated yet.
		if(service == 2)
		{
			Logger.info("Game Service becomes available");
			serviceAvailable = true;
			sendAuthRequest(new int[] {
				2
			});
		}
	}


	public final void onServiceUnavailable(int service)
	{
		if(service == 2)
		{
			Logger.info("Game Service becomes unavailable");
			serviceAvailable = false;
		}
	}


	public final void onAvailableServices(int services[])
	{
		// Only sets availability and sends no auth request. The loop stops at the first 2, and the
		// flag is never cleared by this method.
		for(int i = 0; i < services.length; i++)
		{
			Logger.info((new StringBuffer()).append("availableServicesList - ").append(services[i]).toString());
			if(services[i] == 2)
			{
				serviceAvailable = true;
				break;
			}
		}
	}


	public final void onLongUpdate(Status response, Long value)
	{
		ServiceEvents.handleLongUpdate(response, value);
	}


	public final void onServiceEvent(Status response)
	{
		ServiceEvents.handleServiceEvent(response);
	}


	public final void onQuickGameParameters(ParameterSnapshot snapshots[], Status response)
	{
		ServiceEvents.handleSnapshots(snapshots, response, 3);
	}


	public static void requestWhereIsPlaying(String nick)
	{
		if(waitForServiceActive())
		{
			Client.showProgress(AppConfig.waitMessage, null);
			RequestBuilder request = RequestBuilder.create();
			if(nick != null)
				request.writeString(1, nick);
			serviceConnection.send(61, request.toByteArray());
		} else
		{
			Client.hideProgress();
			Client.showError("_gamenotavailable");
		}
	}


	public static void showServiceError(Status response)
	{
		// A reply with no message shows nothing.
		if(response.message != null)
			Client.showError(response.message);
	}


	public final void onPlayersNotPlaying(Status response, TableInfo tables[], String playerName)
	{
		Client.hideProgress();
		if(response.code == 1)
		{
			// Screen 118 may not exist yet. With an empty result the existing screen, if any, is
			// emptied and a message naming the player is shown; otherwise the screen is created
			// when absent, filled and shown.
			PlayersNotPlaying plays = (PlayersNotPlaying)Client.getScreen(118);
			if(tables.length == 0)
			{
				if(plays != null)
					plays.setTables(tables);
				String args[] = {
					playerName
				};
				Client.showMessage(MessageFormatter.format("_playerisnotplaying", args));
			} else
			{
				if(plays == null)
				{
					plays = new PlayersNotPlaying(tables, playerName);
					Client.register(plays, null);
				}
				plays.setTables(tables);
				Client.showScreen(plays, true, Client.defaultTransition, true);
			}
		} else
		{
			showServiceError(response);
		}
	}


	public static void requestOnlineCount(eu handler)
	{
		// Needs only a connection and an available service; a second request while one is pending
		// is rejected through operationFinished with false and sends nothing.
		if(instance.registerHandler(euClass != null ? euClass : (euClass = loadClass("eu")), handler, false))
		{
			Integer serviceId = new Integer(2);
			RequestBuilder request = RequestBuilder.create();
			request.writeInt(1, serviceId.intValue());
			serviceConnection.send(63, request.toByteArray());
		}
	}


	/**
	 * Delivers to the eu handler registered in requestOnlineCount, at most once.
	 */
	public final void onOnlineCount(Integer count)
	{
		eu handler;
		if((handler = (eu)removeHandler(euClass != null ? euClass : (euClass = loadClass("eu")))) != null)
			handler.handleResult(count);
	}


	public final void dropEvHandler()
	{
		// The ev handler is discarded without being called.
		removeHandler(evClass != null ? evClass : (evClass = loadClass("ev")));
	}


	public static void registerSeatHandler(ew handler)
	{
		// Same single-flight pattern as requestOnlineCount, with message 65.
		if(instance.registerHandler(ewClass != null ? ewClass : (ewClass = loadClass("ew")), handler, false))
		{
			Integer serviceId = new Integer(2);
			RequestBuilder request = RequestBuilder.create();
			request.writeInt(1, serviceId.intValue());
			serviceConnection.send(65, request.toByteArray());
		}
	}


	public final void onSeatEvents(EventInfo events[])
	{
		ew handler;
		if((handler = (ew)removeHandler(ewClass != null ? ewClass : (ewClass = loadClass("ew")))) != null)
			handler.handleEvents(events);
	}


	private static boolean isActive()
	{
		// Both flags are required, so an authenticated user with a pending service auth still
		// counts as inactive.
		if(instance.userAuthenticated && instance.serviceAuthenticated)
			return true;
		else
			return false;
	}


	/**
	 * Accepts the handler only if it is an instance of opCl, no handler for opCl is pending, and
	 * either authRequired is true and the service is active, or it is false with a live connection
	 * and an available service. Example: a call without auth while connected and available, with
	 * none pending, stores the handler, calls operationStarted and returns true. On any rejection
	 * operationFinished is called with false. On a type mismatch only an error is logged and the
	 * handler is not told.
	 */
	private boolean registerHandler(Class opCl, ActionListener handler, boolean authRequired)
	{
		synchronized(DisplayManager.getLock())
		{
			if(opCl.isAssignableFrom(handler.getClass()))
			{
				if((authRequired && isActive() || !authRequired && ServiceRegistry.isConnected() && serviceAvailable) && !hasHandler(opCl))
				{
					handlers.put(opCl, handler);
					handler.operationStarted(opCl);
					return true;
				}
				handler.operationFinished(opCl, false);
			} else
			{
				Logger.getInstance().error((new StringBuffer()).append("Operation handler is not instance of the operation class (opCl=").append(opCl).append(" opHandlerClass=").append(handler.getClass()).toString());
			}
		}
		return false;
	}


	private ActionListener removeHandler(Class opCl)
	{
		ActionListener handler;
		synchronized(DisplayManager.getLock())
		{
			// Returns null when nothing is pending for opCl, which the callbacks treat as nothing
			// to deliver.
			handler = (ActionListener)handlers.remove(opCl);
			opCl = null;
		}
		return handler;
	}


	private boolean hasHandler(Class opCl)
	{
		// Takes no lock itself; the callers here already hold DisplayManager.getLock().
		return handlers.containsKey(opCl);
	}

	public final void onChatUpdate(Status response, ChatEntry[] chatEntries) {
		// Only replies with code 1 are delivered. Entries without a sender are passed on as
		// "user".
		if(response != null && response.code == 1)
			for(int i = 0; i < chatEntries.length; i++)
			{
				String from;
				if((from = chatEntries[i].sender) == null)
					from = "user";
				UserProperties.notifyListeners(from, chatEntries[i].content);
			}
	}

	/**
	 * Lazily filled caches of the operation classes, used as handler keys and in the
	 * isAssignableFrom check.
	 */
	private static Class exClass;
	private static Class etClass;
	private static Class euClass;
	private static Class evClass;
	private static Class ewClass;

	/**
	 * Turns the checked ClassNotFoundException into an error, so the lazy class caches can be
	 * filled inside expressions. The short names are looked up in this package.
	 */
	private static Class loadClass(String name)
	{
		try
		{
			// The short name is qualified with this package, so "eu" loads unnamed.eu.
			return Class.forName("unnamed." + name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
