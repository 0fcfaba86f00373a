package unnamed;

/**
 * Screen 36: the time zones, loaded from the profile service, with the current one focused.
 * Choosing one closes the screen with 1 and the zone in selectedTimezone; back closes it with 0.
 */
public final class TimezoneScreen extends BaseScreen {
    public TimezoneInfo selectedTimezone;
    private final String currentId;
    private TimezoneInfo[] timezones = new TimezoneInfo[0];

    public TimezoneScreen(String currentId) {
        this.currentId = currentId;
        MainScreenController.getOrCreateCommandBar(-11);
        setContent(CitySelectScreen.createMessage("_loading"), "_selecttimezonebtnlabel", 36, -11, true);
        ProfileSync.requestTimezones(this);
    }

    final void onTimezonesLoaded(TimezoneInfo[] list) {
        timezones = list;
        if (list.length == 0) {
            setBody(CitySelectScreen.createMessage("_prflloaderr"));
            return;
        }
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; ++i) {
            names[i] = list[i].name;
            if (list[i].zoneId != null && list[i].zoneId.equals(currentId)) {
                selectedIndex = i;
            }
        }
        setBody(MainScreenController.createButtonRow(names, false));
    }

    /** The request was refused, or the connection reset before the list came. */
    public final void operationFinished(Class operation, boolean reset) {
        if (timezones.length == 0) {
            setBody(CitySelectScreen.createMessage("_prflloaderr"));
        }
    }

    protected final void onSelectIndex(int id) {
        // The button ids are the indexes in the list.
        if (id >= 0 && id < timezones.length) {
            selectedTimezone = timezones[id];
            close(1);
        }
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 7) {
            onSelectIndex(getSelectedIndex());
        } else if (code == 8) {
            selectedTimezone = null;
            close(0);
        }
    }
}
