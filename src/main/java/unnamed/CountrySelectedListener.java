/*
 * On code 2 from its own CountrySelectionScreen, with result code 1 and a non-null selection,
 * saves that country to UserProperties; every other case is ignored.
 */
package unnamed;

final class CountrySelectedListener implements Listener {
	private final CountrySelectionScreen countryScreen;CountrySelectedListener(CountrySelectionScreen screen) {countryScreen = screen;}public final void onAction(int code, Item2 source, Item2 target) {
if (code == 2 && countryScreen == target) {if (countryScreen.resultCode == 1) {CountryInfo selected;if ((selected = countryScreen.selected) != null) {UserProperties.setCountry(selected
				);
		}
	}}}
}
