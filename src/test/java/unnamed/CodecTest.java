/*
 * Round-trip and error tests for the message classes. Objects are written with toBytes or
 * RequestBuilder and read back with mergeFrom. Each test checks either the values that come out or
 * that reading fails with ProtocolException.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class CodecTest {

    /**
     * Builds a SeatInfo whose FilterValue has every optional field set, so one round trip covers a
     * string, an int, a long and a boolean together.
     */
    private static SeatInfo record(String name, int number, long longValue, int order) {
        FilterValue value = new FilterValue("label " + name);
        value.number = new Integer(number);
        value.longValue = new Long(longValue);
        value.flag = Boolean.TRUE;
        return new SeatInfo(name, value, order);
    }

    @Test
    public void nestedAndRepeatedFieldsComeBackEqual() throws Exception {
        // 300 takes two varint bytes (0xAC 0x02), 1L << 40 lies beyond the int range, and -7 and
        // -1 check negative values. The empty links array must come back as an array of length 0.
        Group group = new Group(record("root", -7, 1L << 40, 0),
                new SeatInfo[] { record("a", 1, 2, 3), record("\u0436\u0435\u0442", 300, 5, -1) },
                new SeatInfo[0], new SeatInfo[] { record("n", 0, 0, 9) });
        Group back = new Group();
        back.mergeFrom(group.toBytes());

        assertEquals("root", back.root.name);
        assertEquals(new Integer(-7), back.root.value.number);
        assertEquals(new Long(1L << 40), back.root.value.longValue);
        assertEquals(Boolean.TRUE, back.root.value.flag);
        assertEquals(2, back.properties.length);
        assertEquals("\u0436\u0435\u0442", back.properties[1].name);
        assertEquals(-1, back.properties[1].order);
        assertEquals(new Integer(300), back.properties[1].value.number);
        assertEquals(0, back.links.length);
        assertEquals(9, back.nodes[0].order);
    }

    @Test
    public void unknownFieldsAreSkipped() throws Exception {
        // Fields 9 and 10 are not Attribute's. They sit between fields 1 and 3, so the reader must
        // skip a varint and a length-delimited field and still find the boolean after them.
        RequestBuilder w = RequestBuilder.create();
        w.writeString(1, "name");
        w.writeLong(9, -1L);
        w.writeMessage(10, new byte[] { 1, 2, 3 });
        w.writeBool(3, true);
        Attribute attribute = new Attribute();
        attribute.mergeFrom(w.toByteArray());
        assertEquals("name", attribute.name);
        assertEquals(Boolean.TRUE, attribute.flag);
        assertNull(attribute.value);
    }

    @Test
    public void aCharacterBeyondTheBasicPlaneInFourBytesIsRead() throws Exception {
        RequestBuilder w = RequestBuilder.create();
        // Four UTF-8 bytes for one code point, which Java holds as a surrogate pair of two chars.
        w.writeMessage(1, new byte[] { (byte) 0xf0, (byte) 0x9f, (byte) 0x98, (byte) 0x80 });
        Attribute attribute = new Attribute();
        attribute.mergeFrom(w.toByteArray());
        assertEquals("\ud83d\ude00", attribute.name);
    }

    @Test(expected = ProtocolException.class)
    public void truncatedMessageThrows() throws Exception {
        byte[] bytes = new Attribute("name", "value", Boolean.TRUE, "description").toBytes();
        // Drops the last three bytes, so the reader runs out of data before the message is
        // complete.
        byte[] cut = new byte[bytes.length - 3];
        System.arraycopy(bytes, 0, cut, 0, cut.length);
        new Attribute().mergeFrom(cut);
    }

    @Test(expected = ProtocolException.class)
    public void missingRequiredFieldsThrow() throws Exception {
        RequestBuilder w = RequestBuilder.create();
        // Only fields 3 and 4 are written, leaving out the name and value that mergeFrom must
        // demand.
        w.writeInt(3, 1);
        w.writeString(4, "order and prefix, no name or value");
        new SeatInfo().mergeFrom(w.toByteArray());
    }
}
