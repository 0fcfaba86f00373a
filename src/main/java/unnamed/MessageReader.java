/*
 * Decodes protocol-buffer wire format from one byte array with a single cursor, pos, which every
 * read advances and which never passes bufferEnd. Callers loop on readTag, which returns 0 at the
 * end of the data, and pass each tag either to a typed reader or to skipField or skipGroup, while
 * lastTag keeps the most recent tag. Varints, length-prefixed strings and byte arrays are
 * supported, but fixed 32- and 64-bit fields can't be skipped. Errors are thrown as
 * ProtocolException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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
    
    /**
     * The array is kept, not copied, and is read from index 0 to its full length.
     */
    public static MessageReader wrap(final byte[] array) {
        return new MessageReader(array, array.length);
    }
    
    public final int readTag() throws ProtocolException {
        if (this.isAtEnd()) {
            return this.lastTag = 0;
        }
        // A zero read from the data is rejected because 0 is reserved to tell the caller the input
        // has ended.
        if ((this.lastTag = this.readRawVarint32()) == 0) {
            throw new ProtocolException("Message contained an invalid tag (zero).");
        }
        return this.lastTag;
    }
    
    public final void skipField(final int tag) throws ProtocolException {
        // The low three bits of a tag are the wire type: 0 is a varint, read and dropped, and 2 is
        // length-delimited, skipped by its size after bounds checks.
        switch (tag & 0x7) {
            case 0: {
                this.readRawVarint64();
                return;
            }
            case 2: {
                final int size;
                if ((size = this.readRawVarint32()) < 0) {
                    throw ProtocolException.negativeSize();
                }
                // Example: tag 0x12 (field 2, wire type 2) followed by length 3 moves pos past the
                // three payload bytes.
                if (size <= this.bufferEnd - this.pos) {
                    this.pos += size;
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
    
    /**
     * Decodes exactly like readInt32, so a value above Integer.MAX_VALUE comes back negative.
     */
    public final int readUInt32() throws ProtocolException {
        return this.readRawVarint32();
    }
    
    public final String readString() throws ProtocolException {
        final int length;
        // Fast path: a positive length that fits the remaining bytes is decoded in place. A length
        // of 0 or one past the end goes to readRawBytes, which returns an empty array for 0 and
        // throws for negative or truncated lengths.
        if ((length = this.readRawVarint32()) <= this.bufferEnd - this.pos && length > 0) {
            final String text = decodeUtf8(this.buffer, this.pos, length);
            this.pos += length;
            return text;
        }
        return decodeUtf8(this.readRawBytes(length), 0, length);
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
        final int size = this.readRawVarint32();
        return this.readRawBytes(size);
    }
    
    public final byte[] readByteArray() throws ProtocolException {
        return this.readBytes();
    }
    
    /**
     * Reads a varint of up to ten bytes, seven bits per byte, lowest group first, ending at the
     * first byte whose top bit is clear. Example: 0xAC 0x02 gives 0x2C | (2 << 7) = 300.
     */
    public final int readRawVarint32() throws ProtocolException {
        byte b;
        if ((b = this.readRawByte()) >= 0) {
            return b;
        }
        int result = b & 0x7F;
        if ((b = this.readRawByte()) >= 0) {
            result |= b << 7;
            return result;
        }
        result |= (b & 0x7F) << 7;
        if ((b = this.readRawByte()) >= 0) {
            result |= b << 14;
            return result;
        }
        result |= (b & 0x7F) << 14;
        if ((b = this.readRawByte()) >= 0) {
            result |= b << 21;
            return result;
        }
        result |= (b & 0x7F) << 21;
        // The fifth byte supplies bits 28 and up. If its continuation bit is set the value is a
        // 64-bit encoding, such as a negative int, so up to five more bytes are read and dropped
        // and only the low 32 bits are kept.
        b = this.readRawByte();
        result |= b << 28;
        if (b >= 0) {
            return result;
        }
        for (int i = 0; i < 5; ++i) {
            if (this.readRawByte() >= 0) {
                return result;
            }
        }
        throw ProtocolException.malformedVarint();
    }
    
    /**
     * Uses the same seven-bit scheme but builds a long; at most ten bytes (shifts 0 to 63) are
     * accepted, and an eleventh continuation throws.
     */
    private long readRawVarint64() throws ProtocolException {
        long result = 0L;
        int shift = 0;
        while (shift < 64) {
            final byte rawByte = this.readRawByte();
            result |= (long)(rawByte & 0x7F) << shift;
            if ((rawByte & 0x80) == 0x0) {
                return result;
            }
            shift += 7;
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
     * Copies size bytes into a fresh array; negative sizes and sizes beyond the remaining data
     * throw before pos moves.
     */
    private byte[] readRawBytes(final int size) throws ProtocolException {
        if (size >= 0) {
            if (size <= this.bufferEnd - this.pos) {
                final byte[] bytes = new byte[size];
                System.arraycopy(this.buffer, this.pos, bytes, 0, size);
                this.pos += size;
                return bytes;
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
