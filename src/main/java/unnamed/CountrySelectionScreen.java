/*
 * Shows country names as a button row and records the chosen country. Code 7 stores the entry at
 * the selected index and closes with 1. Code 8 clears the selection and closes with 0, and
 * CountrySelectedListener tells these two outcomes apart.
 */
package unnamed;

public final class CountrySelectionScreen extends BaseScreen {
	private CountryInfo[] countries;
	public CountryInfo selected = null;
	public CountrySelectionScreen(CountryInfo[] countries, CountryInfo preselected) {this.countries = countries;
	
	String[] names = new String[countries.length];
	for (int i = 0; i < countries.length; ++i) {
	CountryInfo countryInfo = countries[i];
	names[i] = countryInfo == null ? null : countryInfo.name;}
	Form2 list = MainScreenController.createButtonRow(names, false);
	// Codes are matched case-insensitively and the first hit wins; with no match or no preselected
	// code the default index stays.
	if (preselected != null && preselected.code != null) {
		for (int i = 0; i < countries.length; ++i) {
			String code = countries[i] == null ? null : countries[i].code;
			if (preselected.code.equalsIgnoreCase(code)) {
				selectedIndex = i;
				break;
			}
		}
	}
	MainScreenController.getOrCreateCommandBar(-11);
	setContent(list, "_selectcountryscreencaption", 15, -11, true);}protected final void onSelectIndex(int index) {
	selected = countries[getSelectedIndex()];
	close(1);
}
	
public final void onEvent(int code, Item2 source, Item2 target) {super.onEvent(code, source, target);switch (code) {case
		7: onSelectIndex(getSelectedIndex());return;
case 8:selected = null;
close(0);
break;
default:
break;}}

}
