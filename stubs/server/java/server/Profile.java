package server;

/**
 * Stand-in for the game server (not the real server): the profile of an account (service 16).
 * A new account's is empty: every value null, gender 0 (none). Access it synchronized on the
 * object; a save replaces every value.
 */
final class Profile {
    String realName;
    /** 0 none, 1 male, 2 female. */
    int gender;
    /** Milliseconds since 1970, or null. */
    Long birthday;
    String countryCode;
    String cityCode;
    String timeZoneId;
    String interests;
    String aboutMe;
}
