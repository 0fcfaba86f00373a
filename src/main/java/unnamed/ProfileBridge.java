package unnamed;

import java.util.Vector;

/**
 * The codec of the profile service (16): the replies to 1 (a profile), 3 (saving one's own),
 * 5 (the cities of a country), 7 (the time zones) and 9 (lists of players) go to the ProfileSync.
 */
public final class ProfileBridge extends ServiceConnection
{
    /** A user's profile: {1: nick}; the reply is {1: Status, 2: ProfileData}, code 4 the profile. */
    static final int GET_PROFILE = 1;
    /** Save one's own profile: {1: ProfileData}; the reply is {1: Status}, code 1 saved. */
    static final int SAVE_PROFILE = 3;
    /** The cities of a country: {1: country code}; the reply is {1: country code, 2: repeated CityInfo}. */
    static final int CITIES = 5;
    /** The time zones: empty; the reply is {1: repeated TimezoneInfo}. */
    static final int TIMEZONES = 7;
    /**
     * Players: {1: game id, 2: list (1 top friends, 2 top players, 3 online)}; the reply is
     * {1: repeated Attribute {1: nick, 2: rating, 3: online}}.
     */
    static final int PLAYERS = 9;

    public ProfileBridge(ServiceRegistry registry, ProfileSync owner) {
        super(registry, owner);
    }

    protected void decode(int messageId, byte[] body) throws ProtocolException {
        ProfileSync sync = (ProfileSync) this.owner;
        switch (messageId) {
            case GET_PROFILE + 1: {
                Status status = new Status();
                ProfileData data = new ProfileData();
                MessageReader reader = MessageReader.wrap(body);
                for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
                    if (tag >>> 3 == 1) {
                        status.mergeFrom(reader.readBytes());
                    }
                    else if (tag >>> 3 == 2) {
                        data.mergeFrom(reader.readBytes());
                    }
                    else {
                        reader.skipField(tag);
                    }
                }
                data.message = status.message;
                sync.onProfile(data, status.code);
                break;
            }
            case SAVE_PROFILE + 1:
                sync.onProfileSaved(status(body, 1).code);
                break;
            case CITIES + 1: {
                String countryCode = "";
                Vector cities = new Vector();
                MessageReader reader = MessageReader.wrap(body);
                for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
                    if (tag >>> 3 == 1) {
                        countryCode = reader.readString();
                    }
                    else if (tag >>> 3 == 2) {
                        CityInfo city = new CityInfo();
                        city.mergeFrom(reader.readBytes());
                        cities.addElement(city);
                    }
                    else {
                        reader.skipField(tag);
                    }
                }
                CityInfo[] list = new CityInfo[cities.size()];
                cities.copyInto(list);
                sync.onCities(countryCode, list);
                break;
            }
            case TIMEZONES + 1: {
                Vector timezones = new Vector();
                MessageReader reader = MessageReader.wrap(body);
                for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
                    if (tag >>> 3 == 1) {
                        TimezoneInfo timezone = new TimezoneInfo();
                        timezone.mergeFrom(reader.readBytes());
                        timezones.addElement(timezone);
                    }
                    else {
                        reader.skipField(tag);
                    }
                }
                TimezoneInfo[] list = new TimezoneInfo[timezones.size()];
                timezones.copyInto(list);
                sync.onTimezones(list);
                break;
            }
            case PLAYERS + 1: {
                Vector players = new Vector();
                MessageReader reader = MessageReader.wrap(body);
                for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
                    if (tag >>> 3 == 1) {
                        Attribute player = new Attribute();
                        player.mergeFrom(reader.readBytes());
                        players.addElement(player);
                    }
                    else {
                        reader.skipField(tag);
                    }
                }
                Attribute[] list = new Attribute[players.size()];
                players.copyInto(list);
                sync.onPlayers(list);
                break;
            }
            default:
                super.decode(messageId, body);
        }
    }
}
