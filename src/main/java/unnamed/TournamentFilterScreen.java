/*
 * Screen for editing tournament list filters. The constructor reads saved filters from
 * AccountSettings, copies saved values onto the snapshot definitions by name, and adds one UI item
 * for each definition and for each item of the selected group. On code 7 it turns each tracked
 * item back into a SeatInfo, saves the list with a version number, closes, and passes the filters
 * to an open tournament list screen. Code 8 only closes.
 */
package unnamed;

import java.util.Vector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class TournamentFilterScreen extends BaseScreen {
    static String storeName = new StringBuffer().append("tournament_filter").append(2).toString();
    private Hashtable filterItems;
    private Form2 filterForm;

    public TournamentFilterScreen(int width, int height, String title, ParameterSnapshot[] snapshot) {
        super(width, height, title);
        // With no parameters only a placeholder is shown and filterItems stays null.
        if (snapshot == null || snapshot.length == 0) {
            ChatItem field = new ChatItem("NO PARAMETERS!!!");
            field.setAlign(3);
            MainScreenController.getOrCreateCommandBar(-14);
            this.setContent(field, "_tablesfilter", 122, -14, true);
            return;
        }
        this.filterItems = new Hashtable();
        this.filterForm = MainScreenController.createRootPanel();
        FilterList filterList = new FilterList();
        // Null when nothing has been saved; the definitions then keep their own values.
        byte[] stored = AccountSettings.read(storeName, "1.0.0", "tournamentlistfilters");
        if (stored != null) {
            try {
                filterList.load(stored);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (int index = 0; index < snapshot.length; index++) {
            this.addFilterItem(stored, filterList, snapshot[index].filter, null);
            if (snapshot[index].groups.length > 0) {
                // The same group index is used for every snapshot entry.
                int selected = FilterFactory.selectedIndex;
                FilterList group = snapshot[index].groups[selected];
                for (int j = 0; j < group.items.length; j++) {
                    this.addFilterItem(stored, filterList, group.items[j], snapshot[index].filter.name);
                }
            }
        }

        MainScreenController.getOrCreateCommandBar(-11);
        this.setContent(this.filterForm, "_tablesfilter", 122, -11, true);
    }

    private Item2 addFilterItem(byte[] stored, FilterList filterList, SeatInfo definition, String groupKey) {
        if (stored != null) {
            for (int i = 0; i < filterList.items.length; i++) {
                // The first saved entry with the same name replaces the definition's value.
                if (filterList.items[i].name.equals(definition.name)) {
                    definition.value = filterList.items[i].value;
                    break;
                }
            }
        }

        Item2 field;
        // filterItems is passed in and later read as a map from UI item to FilterBinding; a null
        // item adds nothing to the form.
        if ((field = FilterFactory.createFilterItem(definition, this.filterItems, ((GameMenuHandler) Client.getInstance()).getPaymentInfo())) != null) {
            field.setAlign(2);
            this.filterForm.add(new ItemGroup(field));
        }
        return field;
    }

    protected final void onSelectIndex(int index) {
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        switch (code) {
            case 7:
                Vector staging = new Vector();
                Enumeration keys = this.filterItems.keys();
                while (keys.hasMoreElements()) {
                    Object item;
                    if ((item = keys.nextElement()) instanceof InputField) {
                        ((InputField) item).textField.commitValue();
                    }
                    FilterBinding binding;
                    FilterValue filterValue = FilterFactory.createValue(binding = (FilterBinding) this.filterItems.get(item));
                    staging.addElement(new SeatInfo(binding.name, filterValue, binding.order));
                }
                // Order follows the Hashtable's enumeration, not the order on screen.
                SeatInfo[] filters = new SeatInfo[staging.size()];
                for (int i = 0; i < staging.size(); i++) {
                    filters[i] = (SeatInfo) staging.elementAt(i);
                }
                FilterList filterList = new FilterList(filters);
                AccountSettings.write(TournamentFilterScreen.storeName, "1.0.0", "tournamentlistfilters", filterList.serialize());
                // Stored next to the list as format version 1.
                AccountSettings.putInt(TournamentFilterScreen.storeName, "1.0.0", "tournamentlistfilterversion", 1);
                this.close(0);
                TournamentListScreen tournamentListScreen;
                // Looks for screen 114 first and then 119; if neither is open the filters are only
                // saved.
                if ((tournamentListScreen = (TournamentListScreen) Client.findScreen(114)) == null) {
                    tournamentListScreen = (TournamentListScreen) Client.findScreen(119);
                }
                if (tournamentListScreen != null) {
                    tournamentListScreen.relayout();
                    tournamentListScreen.setFilters(filters);
                }
                break;
            case 8:
                close(0);
                return;
        }
    }
}
