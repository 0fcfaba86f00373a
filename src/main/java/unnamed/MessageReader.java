package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads protocol-buffer style fields from a byte array. Any read past bufferEnd throws a
 * truncated-message error.
 */
public final class MessageReader
{
    private byte[] buffer;
    private int bufferEnd;
    private int pos;
    private int lastTag;
    
    private MessageReader(final byte[] buffer, final int bufferEnd) {
        this.lastTag = 0;
        this.buffer = buffer;
        this.bufferEnd = bufferEnd;
        this.pos = 0;
    }
    
    public static MessageReader wrap(final byte[] array) {
        return new MessageReader(array, array.length);
    }
    
    /**
     * At the end of the buffer this returns 0 as the end marker, which is why a zero tag inside
     * the data is rejected.
     */
    public final int readTag() throws ProtocolException {
        if (this.isAtEnd()) {
            return this.lastTag = 0;
        }
        if ((this.lastTag = this.readRawVarint32()) == 0) {
            throw new ProtocolException("Message contained an invalid tag (zero).");
        }
        return this.lastTag;
    }
    
    public final void skipField(final int n) throws ProtocolException {
        // Only varint (0) and length-delimited (2) wire types can be skipped. Fixed-width types
        // and groups throw.
        switch (n & 0x7) {
            case 0: {
                this.readRawVarint64();
                return;
            }
            case 2: {
                final int rawVarint32;
                if ((rawVarint32 = this.readRawVarint32()) < 0) {
                    throw ProtocolException.negativeSize();
                }
                if (rawVarint32 <= this.bufferEnd - this.pos) {
                    this.pos += rawVarint32;
                    return;
                }
                throw ProtocolException.truncatedMessage();
            }
            default: {
                throw new ProtocolException("Message tag had invalid wire type or not supported.");
            }
        }
    }
    
    /**
     * Skips the rest of a group (wire type 3) whose start tag was just read, nested groups
     * included, up to and with its end tag.
     */
    public final void skipGroup() throws ProtocolException {
        int tag;
        while ((tag = this.readTag()) != 0 && (tag & 0x7) != 4) {
            if ((tag & 0x7) == 3) {
                this.skipGroup();
            }
            else {
                this.skipField(tag);
            }
        }
    }
    
    public final long readInt64() throws ProtocolException {
        return this.readRawVarint64();
    }
    
    public final int readInt32() throws ProtocolException {
        return this.readRawVarint32();
    }
    
    public final boolean readBool() throws ProtocolException {
        return this.readRawVarint32() != 0;
    }
    
    public final int readUInt32() throws ProtocolException {
        return this.readRawVarint32();
    }
    
    public final String readString() throws ProtocolException {
        final int rawVarint32;
        // The string is decoded in place when the length is positive and fits. A zero, negative or
        // too-long length goes through readRawBytes, which throws on a negative or truncated
        // length and returns an empty array for 0.
        if ((rawVarint32 = this.readRawVarint32()) <= this.bufferEnd - this.pos && rawVarint32 > 0) {
            final String utf8 = decodeUtf8(this.buffer, this.pos, rawVarint32);
            this.pos += rawVarint32;
            return utf8;
        }
        return decodeUtf8(this.readRawBytes(rawVarint32), 0, rawVarint32);
    }

    /**
     * The two-byte length prefix lets DataInputStream.readUTF do the decoding. readUTF reads
     * modified UTF-8, and len has to fit the 16-bit prefix; what it refuses is read as standard
     * UTF-8.
     */
    static String decodeUtf8(final byte[] b, final int off, final int len) throws ProtocolException {
    	try {
 		   ByteArrayOutputStream bos = new ByteArrayOutputStream();
 		   DataOutputStream dos = new DataOutputStream(bos);
 		   //write length in big endian order
 		   dos.writeShort(len);
 		   //write string
 		   dos.write(b, off, len);
 		   dos.flush();
 		   return new DataInputStream(new ByteArrayInputStream(bos.toByteArray())).readUTF();
    	}
    	catch (IOException e) {
    		try {
    			// standard UTF-8, such as the four bytes of a character beyond U+FFFF
    			return new String(b, off, len, "UTF-8");
    		} catch (IOException unsupported) {
    			throw new ProtocolException(e.toString());
    		}
    	}
    }
    
    public final byte[] readBytes() throws ProtocolException {
        final int rawVarint32 = this.readRawVarint32();
        return this.readRawBytes(rawVarint32);
    }
    
    public final byte[] readByteArray() throws ProtocolException {
        return this.readBytes();
    }
    
    /**
     * Reads 7 bits per byte, low bits first. Example: 0xAC 0x02 gives 300.
     */
    public final int readRawVarint32() throws ProtocolException {
        byte b;
        if ((b = this.readRawByte()) >= 0) {
            return b;
        }
        int n = b & 0x7F;
        if ((b = this.readRawByte()) >= 0) {
            n |= b << 7;
            return n;
        }
        n |= (b & 0x7F) << 7;
        if ((b = this.readRawByte()) >= 0) {
            n |= b << 14;
            return n;
        }
        n |= (b & 0x7F) << 14;
        if ((b = this.readRawByte()) >= 0) {
            n |= b << 21;
            return n;
        }
        n |= (b & 0x7F) << 21;
        b = this.readRawByte();
        // The fifth byte's upper bits fall beyond 32 bits and are lost.
        n |= b << 28;
        if (b >= 0) {
            return n;
        }
        // Up to five more continuation bytes are read and dropped, so a 64-bit varint of up to ten
        // bytes still yields its low 32 bits. More than that throws.
        for (int n2 = 0; n2 < 5; ++n2) {
            if (this.readRawByte() >= 0) {
                return n;
            }
        }
        throw ProtocolException.malformedVarint();
    }
    
    private long readRawVarint64() throws ProtocolException {
        long n = 0L;
        int n2 = 0;
        // Accepts at most ten bytes. Shifts run 0, 7, …, 63, and a tenth byte that still has its
        // high bit set throws.
        while (n2 < 64) {
            final byte rawByte = this.readRawByte();
            n |= (long)(rawByte & 0x7F) << n2;
            if ((rawByte & 0x80) == 0x0) {
                return n;
            }
            n2 += 7;
        }
        throw ProtocolException.malformedVarint();
    }
    
    private byte readRawByte() throws ProtocolException {
        if (!this.isAtEnd()) {
            return this.buffer[this.pos++];
        }
        throw ProtocolException.truncatedMessage();
    }
    
    /**
     * Returns a copy of the bytes rather than a view into buffer, and moves pos past them.
     */
    private byte[] readRawBytes(final int n) throws ProtocolException {
        if (n >= 0) {
            if (n <= this.bufferEnd - this.pos) {
                final byte[] dst = new byte[n];
                System.arraycopy(this.buffer, this.pos, dst, 0, n);
                this.pos += n;
                return dst;
            }
            throw ProtocolException.truncatedMessage();
        }
        else {
            throw ProtocolException.negativeSize();
        }
    }
    private boolean isAtEnd() {
        return this.pos == this.bufferEnd;
    }
}
