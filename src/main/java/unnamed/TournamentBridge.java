/*
 * Sends list and command requests to the tournament service and decodes its messages in one pass.
 * Each field lands in a shared slot chosen by message id and field number, and a switch on the
 * message id then builds the typed objects and calls the owner. The owner must implement
 * TournamentServiceMessageDecodedOperations. Message ids not handled here go to
 * ServiceConnection.decode with the whole body.
 */
package unnamed;

import java.util.Vector;

/**
 * The codec of the tournament service (5): it writes the list and command requests and turns the
 * service's replies and events into the calls of TournamentServiceMessageDecodedOperations. The
 * messages are in stubs/server/README.md.
 */
public final class TournamentBridge extends ServiceConnection
{
    public TournamentBridge(ServiceRegistry registry, TournamentService owner) {
        super(registry, owner);
    }

    /** The tournaments of a kind (1 sit-and-go, 2 tournaments) from low to high that pass the filters. */
    public void sendTournamentList(Integer game, Integer kind, int low, int high, SeatInfo[] filters) {
        // Sent as message 1. game and kind are unboxed, so neither may be null, and each filter is
        // written as its own field 5.
        RequestBuilder request = RequestBuilder.create();
        request.writeInt(1, game.intValue());
        request.writeInt(2, kind.intValue());
        request.writeInt(3, low);
        request.writeInt(4, high);
        for (int i = 0; filters != null && i < filters.length; i++) {
            request.writeMessage(5, filters[i].toBytes());
        }
        this.send(1, request.toByteArray());
    }

    /** A command on a tournament: 1 rebuy, 2 add-on, 3 register, 4 unregister. */
    public void sendTournamentCommand(long id, int command, int parameter) {
        // Sent as message 5 with fields 1 id, 2 command and 3 parameter.
        RequestBuilder request = RequestBuilder.create();
        request.writeLong(1, id);
        request.writeInt(2, command);
        request.writeInt(3, parameter);
        this.send(5, request.toByteArray());
    }

    protected void decode(int messageId, byte[] body) throws ProtocolException {
        TournamentServiceMessageDecodedOperations service = (TournamentServiceMessageDecodedOperations) this.owner;
        // One pass over the body: varints land in numbers by field, the replies' Status in
        // status, a repeated message's bytes in items, and each message's own values in theirs.
        Status status = new Status();
        Vector items = new Vector();
        TournamentInfo info = null;
        TournamentEvent event = null;
        Ticket ticket = null;
        String[] texts = new String[2];
        long[] numbers = new long[9];
        boolean[] present = new boolean[9];
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            // Varints are checked first, so fields 1 to 8 with wire type 0 go to numbers whatever
            // the message; present tells an absent field from a sent zero.
            if ((tag & 7) == 0 && field < numbers.length) {
                numbers[field] = reader.readInt64();
                present[field] = true;
            }
            else if (messageId == 34 && field == 1 || messageId == 30 && (field == 3 || field == 7)) {
                // Strings: message 34 field 1 and message 30 field 3 go to texts[0], and message
                // 30 field 7 goes to texts[1].
                texts[field == 7 ? 1 : 0] = reader.readString();
            }
            else if (field == 1 && messageId != 20) {
                // A non-varint field 1 is the Status, except in message 20, where it is a list
                // entry.
                status.mergeFrom(reader.readBytes());
            }
            else if (messageId == 30 && field == 6) {
                event = new TournamentEvent();
                event.mergeFrom(reader.readBytes());
            }
            else if (messageId == 34 && field == 2) {
                ticket = new Ticket();
                ticket.mergeFrom(reader.readBytes());
            }
            else if (messageId == 8 && field == 2 || messageId == 30 && field == 9 || messageId == 32 && field == 3) {
                // A single tournament; if the field is repeated, the later one replaces the
                // earlier.
                info = new TournamentInfo();
                info.mergeFrom(reader.readBytes());
            }
            else if (field == 2 || messageId == 20 && field == 1) {
                // Repeated entries keep their order and are decoded after the loop, once the
                // message id says what they are.
                items.addElement(reader.readBytes());
            }
            else {
                reader.skipField(tag);
            }
        }
        switch (messageId) {
            case 2: {
                // For example, three field-2 entries in message 2 give an array of three
                // tournaments in the order sent.
                TournamentInfo[] tournaments = new TournamentInfo[items.size()];
                for (int i = 0; i < tournaments.length; i++) {
                    tournaments[i] = new TournamentInfo();
                    tournaments[i].mergeFrom((byte[]) items.elementAt(i));
                }
                service.onTournamentList(status, tournaments);
                break;
            }
            case 6:
                // A reply without field 1 passes a Status left at its defaults.
                service.onTournamentCommandResult(status);
                break;
            case 8:
                service.onTournamentUpdate(status, info);
                break;
            case 12: {
                ParameterSnapshot[] filters = new ParameterSnapshot[items.size()];
                for (int i = 0; i < filters.length; i++) {
                    filters[i] = new ParameterSnapshot();
                    filters[i].mergeFrom((byte[]) items.elementAt(i));
                }
                service.onTournamentFilters(status, filters);
                break;
            }
            case 20: {
                MatchEntry[] entries = new MatchEntry[items.size()];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new MatchEntry();
                    entries[i].mergeFrom((byte[]) items.elementAt(i));
                }
                service.onTournamentIndex(entries);
                break;
            }
            case 28:
                service.onInviteResponse(status);
                break;
            case 30:
                // Optional values are boxed only when present and passed as null otherwise; int
                // arguments read 0 when absent, and the casts keep the low 32 bits.
                service.dispatchTournamentEvent((int) numbers[1], present[2] ? new Long(numbers[2]) : null, texts[0],
                        present[4] ? new Long(numbers[4]) : null, present[5] ? new Boolean(numbers[5] != 0) : null, event, texts[1],
                        (int) numbers[8], info);
                break;
            case 32:
                service.onTournamentPlayerEvent((int) numbers[1], present[2] ? new Long(numbers[2]) : null, info, (int) numbers[4],
                        present[5] ? new Integer((int) numbers[5]) : null, present[6] ? new Integer((int) numbers[6]) : null, (int) numbers[7]);
                break;
            case 34:
                service.onTicketReceived(texts[0], ticket);
                break;
            default:
                // Any other id goes to the parent with the untouched body.
                super.decode(messageId, body);
        }
    }
}
