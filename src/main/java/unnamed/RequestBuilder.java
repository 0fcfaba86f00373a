package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes protocol-buffer style fields in call order: varints (wire type 0) and length-delimited
 * values (wire type 2). MessageReader reads them back.
 */
public final class RequestBuilder
{
    private final ByteArrayOutputStream out;

    private RequestBuilder() {
        this.out = new ByteArrayOutputStream();
    }

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public final byte[] toByteArray() {
        return this.out.toByteArray();
    }

    /**
     * A negative value is sign-extended to ten bytes, as protobuf writes int32.
     */
    public final void writeInt(final int field, final int value) {
        this.writeTag(field, 0);
        this.writeRawVarint64(value);
    }

    public final void writeLong(final int field, final long value) {
        this.writeTag(field, 0);
        this.writeRawVarint64(value);
    }

    public final void writeBool(final int field, final boolean value) {
        this.writeTag(field, 0);
        this.out.write(value ? 1 : 0);
    }

    /**
     * The text goes as modified UTF-8, the form MessageReader decodes.
     */
    public final void writeString(final int field, final String value) {
        final ByteArrayOutputStream utf = new ByteArrayOutputStream();
        try {
            new DataOutputStream(utf).writeUTF(value);
        }
        catch (IOException ex) {
            throw new IllegalArgumentException(ex.toString());
        }
        final byte[] bytes = utf.toByteArray();
        this.writeTag(field, 2);
        this.writeRawVarint64(bytes.length - 2);
        this.out.write(bytes, 2, bytes.length - 2);
    }

    /**
     * Bytes and nested messages alike: the length, then the bytes.
     */
    public final void writeMessage(final int field, final byte[] value) {
        this.writeTag(field, 2);
        this.writeRawVarint64(value.length);
        this.out.write(value, 0, value.length);
    }

    private void writeTag(final int field, final int wireType) {
        this.writeRawVarint64(field << 3 | wireType);
    }

    private void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0L) {
            this.out.write((int)(value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.out.write((int)value);
    }
}
