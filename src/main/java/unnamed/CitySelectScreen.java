package unnamed;

/**
 * Screen 37: the cities of a country, loaded from the profile service. Choosing one closes the
 * screen with 1 and the city in selectedCity; back closes it with 0.
 */
public final class CitySelectScreen extends BaseScreen {
    public CityInfo selectedCity;
    private final String countryCode;
    private CityInfo[] cities = new CityInfo[0];

    public CitySelectScreen(String countryCode) {
        this.countryCode = countryCode;
        MainScreenController.getOrCreateCommandBar(-11);
        setContent(createMessage("_loading"), "_selectcitybtnlabel", 37, -11, true);
        ProfileSync.requestCities(countryCode, this);
    }

    /** A panel with one line of text. */
    static Form2 createMessage(String text) {
        Form2 panel = MainScreenController.createRootPanel();
        panel.add(MainScreenController.createWhiteText(text));
        return panel;
    }

    /** The reply to the request; one for another country is not for this screen. */
    final void onCitiesLoaded(String code, CityInfo[] list) {
        if (!countryCode.equalsIgnoreCase(code)) {
            return;
        }
        cities = list;
        if (list.length == 0) {
            setBody(createMessage("_nocities"));
            return;
        }
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; ++i) {
            names[i] = list[i].name;
        }
        setBody(MainScreenController.createButtonRow(names, false));
    }

    /** The request was refused, or the connection reset before the list came. */
    public final void operationFinished(Class operation, boolean reset) {
        if (cities.length == 0) {
            setBody(createMessage("_prflloaderr"));
        }
    }

    protected final void onSelectIndex(int id) {
        // The button ids are the indexes in the list.
        if (id >= 0 && id < cities.length) {
            selectedCity = cities[id];
            close(1);
        }
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            onSelectIndex(getSelectedIndex());
        } else if (code == 8) {
            selectedCity = null;
            close(0);
        }
    }
}
