package unnamed;

/**
 * The advertisement strip (id 38) under the chat's tabs, shown when AppConfig.isAdvertisingEnabled(). No
 * advertisement service is reached: the strip stays blank.
 */
public final class ChoiceItem extends Item2
{
}
