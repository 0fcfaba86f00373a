/*
 * Decodes a table record from fields 1 to 16 in a single pass. Field 4 goes through Group's
 * decoder, and each field 8 through Section's decoder into players. Fields 9 and 13 are read and
 * dropped, and unknown fields are skipped. players is always replaced, while scalar fields absent
 * from the input keep their old values.
 */
package unnamed;

import java.util.Vector;

/**
 * A game table: its id, currency category (gameType), properties (props: the parameters in the
 * group's children, see TableProps), its number among the tables and their count, and its players
 * (field 8: seat id and user).
 */
public final class TableInfo {

    public Integer tableId;
    public String gameType;
    public String revision;
    public Group props;
    public Integer tableNumber;
    public Integer tableCount;
    public Boolean visible;
    public Section[] players;
    public Long tournamentId;
    public Integer type;
    public Integer offsetY;
    public String caption;
    public Boolean locked;
    public Long modified;

    public final void mergeFrom(byte[] data)
            throws ProtocolException {

        MessageReader reader =
                MessageReader.wrap(data);

        int tag = reader.readTag();

        // Only players repeat here; every other field keeps the last value seen.
        Vector items = new Vector();

        while (tag != 0) {

            int field = tag >>> 3;

            if (field == 1) {
                this.tableId = new Integer(reader.readInt32());
            } else if (field == 2) {
                this.gameType = reader.readString();
            } else if (field == 3) {
                this.revision = reader.readString();
            } else if (field == 4) {
                // A new Group replaces the old one. Its nested SeatInfo records enforce their
                // required fields, so a bad property record throws out of this decode.
                this.props = new Group();
                this.props.mergeFrom(reader.readBytes());
            } else if (field == 5) {
                this.tableNumber = new Integer(reader.readInt32());
            } else if (field == 6) {
                this.tableCount = new Integer(reader.readInt32());
            } else if (field == 7) {
                this.visible = new Boolean(reader.readBool());
            } else if (field == 8) {

                Section item = new Section();
                // Players are kept in wire order. A Section that fails to decode throws before
                // players is assigned, leaving the old array in place.
                item.mergeFrom(reader.readBytes());
                items.addElement(item);

            } else if (field == 9) {
                new Boolean(reader.readBool());
            } else if (field == 10) {
                this.tournamentId = new Long(reader.readInt64());
            } else if (field == 11) {
                this.type = new Integer(reader.readInt32());
            } else if (field == 12) {
                this.offsetY = new Integer(reader.readInt32());
            } else if (field == 13) {
                new Integer(reader.readInt32());
            } else if (field == 14) {
                this.caption = reader.readString();
            } else if (field == 15) {
                this.locked = new Boolean(reader.readBool());
            } else if (field == 16) {
                // Like the tournament id of field 10, a 64-bit value.
                this.modified = new Long(reader.readInt64());
            } else {
                reader.skipField(tag);
            }

            tag = reader.readTag();
        }

        // The collected players become a fresh array, empty when no field 8 came.
        Section[] result = new Section[items.size()];

        for (int i = 0; i < items.size(); i++) {
            result[i] = (Section) items.elementAt(i);
        }

        this.players = result;
    }
}
