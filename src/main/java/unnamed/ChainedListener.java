/*
 * Passes events on to an optional next listener and saves Config first when a dialog closes with
 * result code 1. Its static helpers build list widgets. buildFilteredList copies a FilterSource's
 * items into a panel, and when filtering is on it places the filter field above the panel in a
 * scrolling two-row layout.
 */
package unnamed;

public final class ChainedListener implements ActionListener {
    private ActionListener next;

    ChainedListener(ActionListener var1) {
        this.next = var1;
    }

    public final void onEvent(int var1, Item2 var2, Item2 var3) {
        // On event 2, var3 is expected to be a BaseScreen. Config is saved before the next
        // listener sees the event.
        if (var1 == 2 && (((BaseScreen) var3).resultCode == 1)) {
            Config.save();
        }

        // A null next listener is allowed; the chain simply stops here.
        if (this.next != null) {
            this.next.onEvent(var1, var2, var3);
        }

    }

    public ChainedListener() {
    }

    public static ChatItem createLabel(String var0) {
        ChatItem var1;
        (var1 = new ChatItem(var0, false)).selectable = false;
        var1.setAlign(6);
        return var1;
    }

    public static ChatItem createCaption(String text) {
        // Returns null when avatar thumbs are off, so callers must handle a missing caption.
        if (AppConfig.hasAvatarThumbs()) {
            ChatItem var1;
            (var1 = new ChatItem(text, true)).setAlign(3);
            return var1;
        } else {
            return null;
        }
    }

    public static ListView createPanel(ListModel model) {
        ListView var1;
        (var1 = new ListView(model)).setup();
        var1.bgColor = -15713960;
        // Bottom padding equal to the softkey height keeps the last rows clear of the softkey
        // area.
        var1.setBottomPadding(AppConfig.getSoftkeyHeight());
        return var1;
    }

    public static Item2 buildFilteredList(FilterSource source) {
        ListModel result = new ListModel();
        // The loop is bounded by allItems.size() but reads each entry through itemAt(i).
        for (int i = 0; i < source.allItems.size(); i++) {
            result.add(source.itemAt(i));
        }

        Item2 g = createPanel(result);
        Item2 result1 = g;
        // Without filtering, the bare panel is returned. With filtering, the returned item is the
        // layout that wraps the filter row and the scrolled panel.
        if (source.filtered) {
            InputField field = source.filterField;
            field.setRows(1);
            field.setTitle("_filtercaption");
            field.setFocusable(true);
            field.setAlign(2);
            Item2 ig = new ItemGroup(field);
            ig.setTopPadding(AppConfig.getSoftkeyHeight());
            ig.setEnabled(false);

            ScrollPane sp = new ScrollPane(g);
            // One column and two rows. The filter group goes in row 0 and the scroll pane in row
            // 1.
            Layout layout = new Layout(new int[]{-200}, new int[]{-201, -200});
            layout.stretch = false;
            layout.place(ig, 0, 0);
            layout.place(sp, 0, 1);
            result1 = layout;

            // Records the list of copied items back on the source.
            source.filteredItems = result.getItems();
        }
        return result1;
    }

    public static ItemGroup wrapWithId(Item2 item2, int id) {
        // The id is set on the inner item, not on the returned group.
        item2.setId(id);
        ItemGroup ig = new ItemGroup(item2);
        ig.setFill(true);
        ig.setPadding(10, 1, 1, 1);
        return ig;
    }
}
