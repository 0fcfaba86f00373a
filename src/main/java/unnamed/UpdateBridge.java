/*
 * Decodes only the reply to the update check, message CHECK + 1, that is 2, and passes every other
 * message id to the ServiceConnection decoder; the six decoded fields go to the owner, cast to
 * UpdateManager.
 */
package unnamed;

/**
 * The codec of the application update service (6): the reply to the update check goes to the
 * UpdateManager.
 */
public final class UpdateBridge extends ServiceConnection
{
    /** Is there a newer version: {1: the running version}. */
    static final int CHECK = 1;

    public UpdateBridge(ServiceRegistry registry, UpdateManager owner) {
        super(registry, owner);
    }

    protected void decode(int messageId, byte[] body) throws ProtocolException {
        if (messageId != CHECK + 1) {
            super.decode(messageId, body);
            return;
        }
        // Fields the reply leaves out stay 0, empty text or a null flag, so the owner can tell a
        // missing flag from false.
        int kind = 0;
        String text = "";
        String url = "";
        String version = "";
        String changelog = "";
        Boolean flag = null;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // The field number is the tag shifted right by three; a tag of 0 ends the body.
            switch (tag >>> 3) {
                case 1:
                    kind = reader.readInt32();
                    break;
                case 2:
                    text = reader.readString();
                    break;
                case 3:
                    url = reader.readString();
                    break;
                case 4:
                    version = reader.readString();
                    break;
                case 5:
                    changelog = reader.readString();
                    break;
                case 6:
                    flag = new Boolean(reader.readBool());
                    break;
                default:
                    // Unknown fields are skipped, so a reply with added fields still decodes.
                    reader.skipField(tag);
            }
        }
        ((UpdateManager) this.owner).onUpdateResponse(kind, text, url, version, changelog, flag);
    }
}
