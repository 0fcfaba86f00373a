/*
 * Sends the quick-game request and turns each reply or event of the game service into a
 * GameService callback. decode first sorts a body into per-field lists of raw values, then reads
 * field 1 as the reply Status when it holds bytes. It then picks the GameService method by message
 * id and converts the fields that method needs with the small static helpers. Ids it has no case
 * for go to ServiceConnection.decode, and the owner must be a GameService because decode casts it.
 */
package unnamed;

import java.util.Vector;

/**
 * The codec of the game service (2): it sends GameService's requests and turns every reply and
 * event of the service into the GameService call for it. A direct reply has the id of its request
 * + 1; the table status (16) answers joining, subscribing, creating and quick game alike; events
 * have ids from 70 on. The layouts are in stubs/server/README.md.
 */
public final class MessageSender extends ServiceConnection
{
    public MessageSender(ServiceRegistry registry, GameService owner) {
        super(registry, owner);
    }

    /** Quick game: a seat at a table that has the required parameters (57); answered by 16. */
    public void requestMatchingTable(Integer id, SeatInfo[] requirements, Integer matchingMode) {
        RequestBuilder request = RequestBuilder.create();
        if (id != null) {
            request.writeInt(1, id.intValue());
        }
        for (int i = 0; requirements != null && i < requirements.length; i++) {
            request.writeMessage(2, requirements[i].toBytes());
        }
        if (matchingMode != null) {
            request.writeInt(3, matchingMode.intValue());
        }
        this.send(57, request.toByteArray());
    }

    /**
     * Every occurrence of a field is kept in arrival order, so repeated fields become arrays and
     * the single-value helpers take the last occurrence, which lets a later value override an
     * earlier one. The 18 lists cover field numbers 0 to 17.
     */
    protected void decode(int messageId, byte[] body) throws ProtocolException {
        // The values of each field in order: varints as Long, the rest as byte[].
        Vector[] f = new Vector[18];
        for (int i = 0; i < f.length; i++) {
            f[i] = new Vector();
        }
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            // Only fields below 18 with wire type 0 (varint) or 2 (length-delimited) are kept;
            // anything else, such as a fixed-width value or field 20, is skipped by its tag so
            // that the following fields are still read from the right place.
            if (field < f.length && (tag & 7) == 0) {
                f[field].addElement(new Long(reader.readInt64()));
            }
            else if (field < f.length && (tag & 7) == 2) {
                f[field].addElement(reader.readBytes());
            }
            else {
                reader.skipField(tag);
            }
        }
        // The cast needs the owner given to the constructor to be a GameService.
        GameService service = (GameService) this.owner;
        // Field 1 is the Status of a reply (an event has its own field 1).
        Status status = new Status();
        // A varint in field 1 leaves the Status empty; messages 64, 66 and 100 use field 1 for
        // their own data and do not pass the Status on.
        if (!f[1].isEmpty() && f[1].lastElement() instanceof byte[]) {
            status.mergeFrom((byte[]) f[1].lastElement());
        }
        // Each case reads the field numbers of its own layout. A field that did not arrive reaches
        // the callback as null, or as an empty array when it is repeated.
        switch (messageId) {
            case 2:
                service.onAuthResponse(status, ints(f[2]), ints(f[3]));
                break;
            case 10:
                service.onTableListResponse(status, tables(f[2]), integer(f[3]));
                break;
            case 12:
                service.routeTableEvent(status, table(f[2]));
                break;
            case 14:
                service.onTableDetails(status, integer(f[2]), integer(f[3]), bool(f[4]));
                break;
            case 16:
                service.onTableStatus(status, table(f[2]), state(f[3]));
                break;
            case 18:
                service.onPlayerLeft(status);
                break;
            case 20:
                service.onMessage(status, string(f[2]));
                break;
            case 22:
                service.onTableInfo(status, integer(f[2]));
                break;
            case 24:
                service.onSeatUpdate(status, integer(f[2]), integer(f[3]), bool(f[4]));
                break;
            case 28:
                service.onPlayerUpdate(status, integer(f[2]));
                break;
            case 34:
                service.onTableClosed(status);
                break;
            case 36:
                service.onFilterParameters(snapshots(f[2]), status);
                break;
            case 38:
                service.onNewTableParameters(status, snapshots(f[2]));
                break;
            case 40:
                service.onInviteResult(status, integer(f[2]));
                break;
            case 42:
                // A missing code field becomes 0 rather than null.
                service.onServiceMessage(status, f[2].isEmpty() ? 0 : integer(f[2]).intValue(), string(f[3]));
                break;
            case 44:
                service.onEventsUpdate(status, events(f[2]));
                break;
            case 46:
                service.onSeatUpdateFull(status, integer(f[2]), integer(f[3]), bool(f[4]), bool(f[5]));
                break;
            case 50: {
                SeatInfo seat = null;
                // The seat is parsed only when field 3 arrived; otherwise null is passed.
                if (!f[3].isEmpty()) {
                    seat = new SeatInfo();
                    seat.mergeFrom((byte[]) f[3].lastElement());
                }
                service.onSeatInfo(status, integer(f[2]), seat);
                break;
            }
            case 52:
                service.onLongUpdate(status, longValue(f[2]));
                break;
            case 54: {
                // Chat entries keep the order in which they arrived.
                ChatEntry[] entries = new ChatEntry[f[2].size()];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new ChatEntry();
                    entries[i].mergeFrom((byte[]) f[2].elementAt(i));
                }
                service.onChatUpdate(status, entries);
                break;
            }
            case 56:
                service.onQuickGameParameters(snapshots(f[2]), status);
                break;
            case 60:
                service.onServiceEvent(status);
                break;
            case 62:
                service.onPlayersNotPlaying(status, tables(f[2]), string(f[3]));
                break;
            case 64:
                service.onOnlineCount(integer(f[1]));
                break;
            case 66:
                service.onSeatEvents(events(f[1]));
                break;
            case 70:
                service.onServiceDisconnected(status);
                break;
            case 72:
                service.onTableUpdate(status, table(f[2]));
                break;
            case 74:
                service.onTableEvent(status, table(f[2]));
                break;
            case 76: {
                StatusInfo[] states = new StatusInfo[f[2].size()];
                for (int i = 0; i < states.length; i++) {
                    states[i] = new StatusInfo();
                    states[i].mergeFrom((byte[]) f[2].elementAt(i));
                }
                service.onStatusUpdate(status, states);
                break;
            }
            case 78:
                service.onEventsUpdateWithId(status, events(f[2]), integer(f[3]));
                break;
            case 80:
                service.onPlayerInfo(status, integer(f[2]));
                break;
            case 82:
                service.onSnapshotWithId(snapshots(f[2]), status, integer(f[3]));
                break;
            case 100: {
                // Message 100 carries fields 1 to 17. Results (8) are repeated, every other field
                // takes its last occurrence, and missing int fields 1 and 12 become 0.
                GameResult[] results = new GameResult[f[8].size()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = new GameResult();
                    results[i].mergeFrom((byte[]) f[8].elementAt(i));
                }
                SeatInfo seat = null;
                if (!f[15].isEmpty()) {
                    seat = new SeatInfo();
                    seat.mergeFrom((byte[]) f[15].lastElement());
                }
                service.onMessageFull(f[1].isEmpty() ? 0 : integer(f[1]).intValue(), integer(f[2]), string(f[3]), integer(f[4]),
                        longValue(f[5]), table(f[6]), state(f[7]), results, f[9].isEmpty() ? null : new EventInfo(),
                        integer(f[10]), string(f[11]), f[12].isEmpty() ? 0 : integer(f[12]).intValue(),
                        f[13].isEmpty() ? null : (byte[]) f[13].lastElement(), longValue(f[14]), seat, integer(f[16]),
                        string(f[17]));
                break;
            }
            default:
                // Any other id goes to ServiceConnection.decode with the unparsed body, so its
                // layout is read there.
                super.decode(messageId, body);
        }
    }

    /**
     * The last varint of the field, or null when the field is absent.
     */
    private static Long longValue(Vector values) {
        return values.isEmpty() ? null : (Long) values.lastElement();
    }

    /**
     * Narrows the last varint to int by keeping its low 32 bits, so a value of 2^32 + 7 yields 7;
     * null when the field is absent.
     */
    private static Integer integer(Vector values) {
        return values.isEmpty() ? null : new Integer(((Long) values.lastElement()).intValue());
    }

    /**
     * A non-zero varint is true and zero is false; null when the field is absent.
     */
    private static Boolean bool(Vector values) {
        return values.isEmpty() ? null : new Boolean(((Long) values.lastElement()).longValue() != 0);
    }

    /**
     * Decodes the last occurrence as UTF-8 text; null when the field is absent.
     */
    private static String string(Vector values) throws ProtocolException {
        byte[] bytes = values.isEmpty() ? null : (byte[]) values.lastElement();
        return bytes == null ? null : MessageReader.decodeUtf8(bytes, 0, bytes.length);
    }

    /**
     * Every occurrence in order, each narrowed to int; an absent field gives an empty array, not
     * null.
     */
    private static int[] ints(Vector values) {
        int[] all = new int[values.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = ((Long) values.elementAt(i)).intValue();
        }
        return all;
    }

    /**
     * Parses every occurrence and returns the last, so an earlier occurrence can still make this
     * throw ProtocolException.
     */
    private static TableInfo table(Vector values) throws ProtocolException {
        return values.isEmpty() ? null : tables(values)[values.size() - 1];
    }

    private static TableInfo[] tables(Vector values) throws ProtocolException {
        TableInfo[] all = new TableInfo[values.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = new TableInfo();
            all[i].mergeFrom((byte[]) values.elementAt(i));
        }
        return all;
    }

    /**
     * Parses only the last occurrence; null when the field is absent.
     */
    private static StatusInfo state(Vector values) throws ProtocolException {
        StatusInfo state = null;
        if (!values.isEmpty()) {
            state = new StatusInfo();
            state.mergeFrom((byte[]) values.lastElement());
        }
        return state;
    }

    /**
     * One snapshot per occurrence, in arrival order; an absent field gives an empty array.
     */
    private static ParameterSnapshot[] snapshots(Vector values) throws ProtocolException {
        ParameterSnapshot[] all = new ParameterSnapshot[values.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = new ParameterSnapshot();
            all[i].mergeFrom((byte[]) values.elementAt(i));
        }
        return all;
    }

    private static EventInfo[] events(Vector values) {
        EventInfo[] all = new EventInfo[values.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = new EventInfo();
        }
        return all;
    }
}
