package unnamed;

import java.util.Vector;

/**
 * The choices the game offers for a parameter of its tables: the parameter names (keys) with
 * their values, and the choices as ids with their labels.
 */
public final class PaymentInfo {

    public String[] keys;
    public int[] values;
    public Vector labels;
    public final Vector ids = new Vector();
}
