package unnamed;

/**
 * Gets the registration methods of a country: 1 SMS, 2 e-mail.
 */
public interface SelectionListener extends ActionListener
{
    void onValues(int[] methods);
}
