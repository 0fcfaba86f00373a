package unnamed;

/**
 * What kind of tournament it is: kind 1 a sit-and-go played off table by table, 2 a tournament
 * on a schedule; sitNGo 1 for a sit-and-go; the money it is played for (1 JM, 2 chips, 3 none);
 * the fee shown in the list for variants 1 and 2; layout 1 shows the money with the players.
 */
public final class TournamentDetails {

    public int kind;
    public int sitNGo;
    public int moneyType;
    public int variant;
    public int layout;

    public final void mergeFrom(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            switch (tag >>> 3) {
                case 1:
                    this.kind = reader.readInt32();
                    break;
                case 2:
                    this.sitNGo = reader.readInt32();
                    break;
                case 3:
                    this.moneyType = reader.readInt32();
                    break;
                case 4:
                    this.variant = reader.readInt32();
                    break;
                case 5:
                    this.layout = reader.readInt32();
                    break;
                default:
                    reader.skipField(tag);
            }
        }
    }
}
