package unnamed;

final class CountryListHandler implements CountryListCallback{public final void onCountriesLoaded(CountryInfo[] array) {
	// A null or empty list shows nothing; otherwise the stored country is preselected.
	if (array != null && array.length > 0) {
		CountrySelectionScreen screen; Client.setListener(screen = new CountrySelectionScreen(array, UserProperties.getCountry()), new CountrySelectedListener(screen));Client.showScreen(screen, true, Client.defaultTransition, true);}
	}
	
public final void operationStarted(Class clazz) {}
public final void operationFinished(Class clazz, boolean flag) {}
	
}
