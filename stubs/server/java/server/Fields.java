package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageReader;

/**
 * Stand-in for the game server (not the real server): the fields of one received message,
 * decoded with the client's MessageReader. Varints are kept as Long, length-delimited values as
 * byte[]; each field number keeps its values in order, so repeated fields read as lists.
 */
final class Fields {
    private final Map<Integer, List<Object>> values = new HashMap<Integer, List<Object>>();

    static Fields parse(byte[] bytes) throws IOException {
        Fields f = new Fields();
        MessageReader r = MessageReader.wrap(bytes == null ? new byte[0] : bytes);
        int tag;
        while ((tag = r.readTag()) != 0) {
            Object value;
            switch (tag & 7) {
                case 0:
                    value = Long.valueOf(r.readInt64());
                    break;
                case 2:
                    value = r.readBytes();
                    break;
                default:
                    r.skipField(tag); // throws: the protocol sends no other wire types
                    continue;
            }
            List<Object> list = f.values.get(tag >>> 3);
            if (list == null) {
                list = new ArrayList<Object>();
                f.values.put(tag >>> 3, list);
            }
            list.add(value);
        }
        return f;
    }

    private Object last(int field) {
        List<Object> list = values.get(field);
        return list == null ? null : list.get(list.size() - 1);
    }

    int intValue(int field, int absent) {
        Object v = last(field);
        return v instanceof Long ? ((Long) v).intValue() : absent;
    }

    /** The varint of a field as a long (int64), null when absent. */
    Long longValue(int field) {
        Object v = last(field);
        return v instanceof Long ? (Long) v : null;
    }

    List<Integer> ints(int field) {
        List<Object> list = values.get(field);
        if (list == null) {
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<Integer>();
        for (Object v : list) {
            if (v instanceof Long) {
                result.add(((Long) v).intValue());
            }
        }
        return result;
    }

    byte[] bytes(int field) {
        Object v = last(field);
        return v instanceof byte[] ? (byte[]) v : new byte[0];
    }

    /** Every length-delimited value of a repeated field, in order. */
    List<byte[]> messages(int field) {
        List<byte[]> result = new ArrayList<byte[]>();
        List<Object> list = values.get(field);
        for (Object v : list == null ? Collections.emptyList() : list) {
            if (v instanceof byte[]) {
                result.add((byte[]) v);
            }
        }
        return result;
    }

    /** The string of a field, "" when absent; decoded as the client's codec encodes it. */
    String string(int field) throws IOException {
        byte[] b = bytes(field);
        ByteArrayOutputStream prefixed = new ByteArrayOutputStream(b.length + 2);
        DataOutputStream d = new DataOutputStream(prefixed);
        d.writeShort(b.length);
        d.write(b);
        return new DataInputStream(new ByteArrayInputStream(prefixed.toByteArray())).readUTF();
    }
}
