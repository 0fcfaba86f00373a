/*
 * Decodes a chat message from tagged bytes until a zero tag: field number 1 (the tag shifted right
 * by three) fills sender, and 2 fills content.
 */
package unnamed;

/**
 * A message said at a table: who said it and what.
 */
public final class ChatEntry {

    public String sender;
    public String content;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                this.sender = reader.readString();
            }
            else if (tag >>> 3 == 2) {
                this.content = reader.readString();
            }
            else {
                // Any other field number is skipped, so those bytes leave sender and content as
                // they were.
                reader.skipField(tag);
            }
        }
    }
}
