package unnamed;

public final class CountrySelectionScreen extends BaseScreen {
	private CountryInfo[] countries;
	public CountryInfo selected = null;
	public CountrySelectionScreen(CountryInfo[] countries_, CountryInfo selected) {this.countries = countries_;
	CountryInfo[] arr2 = countries_;
	
	String[] names = new String[countries_.length];
	for (int i = 0; i < arr2.length; ++i) {
	CountryInfo countryInfo = arr2[i];
	// Null entries keep their slot with a null name, so button indexes match array indexes.
	names[i] = countryInfo == null ? null : countryInfo.name;}
	Form2 list = MainScreenController.createButtonRow(names, false);
	if (selected != null && selected.code != null) {
		for (int i = 0; i < countries_.length; ++i) {
			String string = countries_[i] == null ? null : countries_[i].code;
			// Codes are compared ignoring case; without a match the default selected index stays.
			if (selected.code.equalsIgnoreCase(string)) {
				selectedIndex = i;
				break;
			}
		}
	}
	MainScreenController.getOrCreateCommandBar(-11);
	setContent(list, "_selectcountryscreencaption", 15, -11, true);}protected final void onSelectIndex(int i) {
	// Reads getSelectedIndex rather than the argument, so both callers select the same entry.
	selected = countries[getSelectedIndex()];
	close(1);
}
	
public final void onEvent(int i, Item2 item, Item2 item2) {super.onEvent(i, item, item2);switch (i) {case
		7: onSelectIndex(getSelectedIndex());return;
// Back clears the selection, so the listener sees null and stores nothing.
case 8:selected = null;
close(0);
break;
default:
break;}}

}
