/*
 * When a non-null, non-empty country list loads, builds a CountrySelectionScreen preselecting the
 * stored country, attaches a CountrySelectedListener to it and shows it; otherwise nothing
 * happens.
 */
package unnamed;

final class CountryListHandler implements CountryListCallback{public final void onCountriesLoaded(CountryInfo[] countries) {
	if (countries != null && countries.length > 0) {
		CountrySelectionScreen screen; Client.setListener(screen = new CountrySelectionScreen(countries, UserProperties.getCountry()), new CountrySelectedListener(screen));Client.showScreen(screen, true, Client.defaultTransition, true);}
	}
	
public final void operationStarted(Class operation) {}
public final void operationFinished(Class operation, boolean reset) {}
	
}
