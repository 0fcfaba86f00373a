package unnamed;

final class CountrySelectedListener implements Listener {
	private final CountrySelectionScreen countryScreen;CountrySelectedListener(CountrySelectionScreen screen) {countryScreen = screen;}public final void onAction(int i, Item2 item, Item2 item2) {
// Stores the country only when its own screen reports state 1 with a non-null selection.
if (i == 2 && countryScreen == item2) {if (countryScreen.resultCode == 1) {CountryInfo selected;if ((selected = countryScreen.selected) != null) {UserProperties.setCountry(selected
				);
		}
	}}}
}
