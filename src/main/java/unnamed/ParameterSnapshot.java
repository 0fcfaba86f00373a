package unnamed;

import java.util.Vector;

/**
 * The definition of one parameter of a form (a table's settings, a list filter): the parameter
 * with its default value (field 1) and, for a parameter with choices, one group of further
 * parameters a choice (field 2), shown for the chosen one.
 */
public final class ParameterSnapshot {

    public SeatInfo filter;
    public FilterList[] groups;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        Vector read = new Vector();
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.filter = new SeatInfo();
                this.filter.mergeFrom(reader.readBytes());
            }
            else if (tag >>> 3 == 2) {
                FilterList group = new FilterList();
                group.load(reader.readBytes());
                read.addElement(group);
            }
            else {
                reader.skipField(tag);
            }
        }
        this.groups = new FilterList[read.size()];
        read.copyInto(this.groups);
    }
}
