package unnamed;

import java.util.Vector;

/**
 * The event side of the game service: GameService hands every reply and event here. It keeps the
 * open table sessions (one Log each, the selected one current), the list of tables last received
 * and the choices the game menus made (category of the list, quick game).
 */
public final class ServiceEvents
{
    /** The game mode of the application. */
    public static String mode;
    /** The category the table list shows: "ordinary", "chips", "jagmoney" or "command". */
    public static String gameCategory;
    /** The command that chose the "command" category (513 to 515). */
    public static int myGamesCommand;
    /** The game type the last quick game asked for. */
    public static String selectedGameType;
    public static int matchingMode;
    /** The tables of the last list, null until one came. */
    public static TableInfo[] gameList;
    public static int gameListTotal;
    private static final Vector sessions = new Vector();
    private static int current = -1;

    private ServiceEvents() {
    }

    public static void init() {
        sessions.removeAllElements();
        current = -1;
        gameList = null;
    }

    public static Vector getSessions() {
        return sessions;
    }

    /** The selected table session, or null. */
    public static Log getCurrent() {
        return current >= 0 && current < sessions.size() ? (Log) sessions.elementAt(current) : null;
    }

    public static void select(int index) {
        current = index;
    }

    /** The session of the table, or null. */
    public static Log findTable(long tableId) {
        for (int i = 0; i < sessions.size(); i++) {
            Log session = (Log) sessions.elementAt(i);
            if (session.table.tableId.longValue() == tableId) {
                return session;
            }
        }
        return null;
    }

    /** The session the table's screens are made for: the current one. */
    public static Log getController() {
        return getCurrent();
    }

    /** The id of the current table's canvas, -1 without a table. */
    public static int getCanvasId() {
        Log session = getCurrent();
        return session == null ? -1 : 4096 + session.table.tableId.intValue();
    }

    /** The session of the table, made when the table is new to the user; it becomes the current one. */
    public static Log createController(TableInfo table, StatusInfo status) {
        Log session = findTable(table.tableId.longValue());
        if (session == null) {
            session = new GameLogic(2, table, status == null || status.gameBytes == null ? null : status);
            sessions.addElement(session);
        }
        else {
            session.reload(table);
        }
        current = sessions.indexOf(session);
        return session;
    }

    /** The sessions of the tournament's tables. */
    public static Vector findTables(Long tournamentId) {
        Vector found = new Vector();
        for (int i = 0; i < sessions.size(); i++) {
            Log session = (Log) sessions.elementAt(i);
            if (tournamentId.equals(session.getTournamentId())) {
                found.addElement(session);
            }
        }
        return found;
    }

    public static BaseScreen getMainScreen() {
        return Client.getScreen(0);
    }

    public static void clearGameList() {
        gameList = null;
    }

    /** Hides the wait message; shows the error of a failed answer. True when it succeeded. */
    private static boolean done(Status response) {
        Client.hideProgress();
        if (response.code != 1) {
            GameService.showServiceError(response);
        }
        return response.code == 1;
    }

    public static void handleAuthResponse(Status response, int[] granted, int[] refused) {
    }

    public static void handleDisconnect(Status response) {
        GameService.showServiceError(response);
    }

    public static void handleTableList(Status response, TableInfo[] tables, Integer total) {
        if (done(response)) {
            gameList = tables;
            gameListTotal = total == null ? tables.length : total.intValue();
            BaseScreen list = Client.findScreen(8);
            if (list != null) {
                ((GameListScreen) list).setTables(tables);
            }
        }
    }

    public static void handleTableUpdate(Status response, TableInfo table) {
    }

    public static void handleTableEvent(Status response, TableInfo table) {
    }

    public static void handleTableStatus(Status response, TableInfo table, StatusInfo status) {
        BaseScreen matcher = Client.findScreen(TableMatcher.ID);
        if (matcher != null) {
            matcher.close(0);
        }
        if (done(response)) {
            ((GameMenuHandler) Client.getInstance()).startSession(table, status);
        }
    }

    public static void handleTableDetails(Status response, Integer tableId, Integer seat, Boolean seated) {
        done(response);
    }

    public static void handlePlayerLeft(Status response) {
        done(response);
    }

    /** The user leaves the current table (standing up first, if seated). */
    public static void leaveTable() {
        Log session = getCurrent();
        if (session != null) {
            GameService.sendTableLeave(session.table.tableId);
        }
    }

    /** The user has left the current table: its session, canvas and menu go. */
    public static void handleTableClosed(Status response) {
        Log session = getCurrent();
        if (done(response) && session != null) {
            sessions.removeElement(session);
            current = sessions.size() - 1;
            Client.close(Client.findScreen(4095));
            Client.close(session.canvas);
            DisplayManager.resetScreens();
        }
    }

    /**
     * Parameter definitions: kind 1 the table list's filter (screen 102), 2 a new table's and 3 a
     * quick game's settings (101).
     */
    public static void handleSnapshots(ParameterSnapshot[] snapshots, Status response, int kind) {
        if (done(response)) {
            if (kind == 1) {
                GameMenuHandler.showTablesFilter(snapshots);
            }
            else {
                GameMenuHandler.showTableSettings(snapshots, kind);
            }
        }
    }

    public static void handleSnapshotsWithId(Status response, ParameterSnapshot[] snapshots, Integer count) {
        done(response);
    }

    /** An event of a table the user has open: queued for the table's canvas; what is said shows at once. */
    public static void handleFullMessage(int type, Integer tableId, String name, Integer seatId, Long time, TableInfo table,
            StatusInfo status, GameResult[] results, EventInfo event, Integer userId, String text, int code, byte[] data,
            Long secondTime, SeatInfo seat, Integer fourthId, String note) {
        Log session = tableId == null ? null : findTable(tableId.longValue());
        if (session != null && type == 9) {
            session.say(name, text);
        }
        else if (session != null) {
            GameEvent queued = new GameEvent(type);
            queued.seatId = seatId;
            queued.name = name;
            queued.time = time;
            queued.table = table;
            queued.status = status;
            queued.results = results;
            queued.userId = userId;
            queued.text = text;
            queued.code = code;
            queued.data = data;
            queued.note = note;
            session.queue(queued);
        }
    }

    /** A message for the user (an invitation to a table). */
    public static void handleMessage(Status response, String message) {
        if (done(response) && message != null) {
            Client.showMessage(message);
        }
    }

    /** The answers to requests nothing waits on beyond the wait message: hide it, show a failure. */

    public static void handlePlayerUpdate(Status response, Integer id) {
        done(response);
    }

    public static void handleTableInfo(Status response, Integer id) {
        done(response);
    }

    public static void handleStatusUpdate(Status response, StatusInfo[] states) {
        done(response);
    }

    public static void handleSeatUpdate(Status response, Integer seatNo, Integer value, Boolean flag) {
        done(response);
    }

    public static void handleSeatUpdateFull(Status response, Integer seatNo, Integer value, Boolean first, Boolean second) {
        done(response);
    }

    public static void handlePlayerInfo(Status response, Integer id) {
        done(response);
    }

    public static void handleEvents(Status response, EventInfo[] events, Integer id) {
        done(response);
    }

    public static void handleInviteResult(Integer id, Status response) {
        done(response);
    }

    public static void handleSeatInfo(Status response, Integer id, SeatInfo seat) {
        done(response);
    }

    public static void handleLongUpdate(Status response, Long value) {
        done(response);
    }

    public static void handleServiceEvent(Status response) {
        done(response);
    }

    public static void handleServiceMessage(Status response, int index, String message) {
        done(response);
    }
}
