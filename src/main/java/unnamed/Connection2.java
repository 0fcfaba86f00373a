package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The codec of the avatars service (15). The replies to 1 (a user's picture) and 5 (a default
 * picture), each {1: bytes image, 2: int32 default picture id}, go to the avatar resolver.
 */
public final class Connection2 extends ServiceConnection
{
    public Connection2(ServiceRegistry registry, AppContext owner) {
        super(registry, owner);
    }

    protected void decode(int messageId, byte[] body) throws ProtocolException {
        mh resolver = (mh) ((AppContext) this.owner).getListener(AppContext.avatarResolverClass);
        if (messageId != 2 && messageId != 6 || resolver == null) {
            super.decode(messageId, body);
            return;
        }
        Image image = null;
        int defaultId = 0;
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            if (tag >>> 3 == 1) {
                byte[] data = reader.readBytes();
                image = data.length == 0 ? null : Image.createImage(data, 0, data.length);
            }
            else if (tag >>> 3 == 2) {
                defaultId = reader.readInt32();
            }
            else {
                reader.skipField(tag);
            }
        }
        if (messageId == 2) {
            resolver.deliver(image, defaultId);
        }
        else {
            resolver.storeAndDeliver(image, defaultId);
        }
    }
}
