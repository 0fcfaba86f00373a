package unnamed;

/**
 * A chat room the server offers: its jid, name, type (2 and 4 private) and access mode (1
 * closed).
 */
public final class RoomInfo
{
    public String id;
    public String name;
    public int roomType;
    public int accessMode;

    /** Fields: 1 jid, 2 name, 3 type, 4 access mode. */
    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            if (field == 1) {
                this.id = reader.readString();
            }
            else if (field == 2) {
                this.name = reader.readString();
            }
            else if (field == 3) {
                this.roomType = reader.readInt32();
            }
            else if (field == 4) {
                this.accessMode = reader.readInt32();
            }
            else {
                reader.skipField(tag);
            }
        }
    }
}
