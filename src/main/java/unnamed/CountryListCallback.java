package unnamed;

/**
 * Gets the list of countries from the server.
 */
public interface CountryListCallback extends ActionListener
{
    void onCountriesLoaded(CountryInfo[] countries);
}
