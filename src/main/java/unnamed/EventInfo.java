package unnamed;

/**
 * An entry of the event lists GameService hands to its et and ew handlers; no caller reads
 * anything of it, so only the entries are counted.
 */
public final class EventInfo {
}
