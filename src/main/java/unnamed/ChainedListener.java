/*
 * Passes events on to an optional next listener and saves Config first when a dialog closes with
 * result code 1. Its static helpers build list widgets. buildFilteredList copies a FilterSource's
 * items into a panel, and when filtering is on it places the filter field above the panel in a
 * scrolling two-row layout.
 */
package unnamed;

public final class ChainedListener implements ActionListener {
    private ActionListener next;

    ChainedListener(ActionListener next) {
        this.next = next;
    }

    public final void onEvent(int code, Item2 source, Item2 target) {
        // On event 2, target is expected to be a BaseScreen. Config is saved before the next
        // listener sees the event.
        if (code == 2 && (((BaseScreen) target).resultCode == 1)) {
            Config.save();
        }

        // A null next listener is allowed; the chain simply stops here.
        if (this.next != null) {
            this.next.onEvent(code, source, target);
        }

    }

    public ChainedListener() {
    }

    public static ChatItem createLabel(String text) {
        ChatItem label;
        (label = new ChatItem(text, false)).selectable = false;
        label.setAlign(6);
        return label;
    }

    public static ChatItem createCaption(String text) {
        // Returns null when avatar thumbs are off, so callers must handle a missing caption.
        if (AppConfig.hasAvatarThumbs()) {
            ChatItem caption;
            (caption = new ChatItem(text, true)).setAlign(3);
            return caption;
        } else {
            return null;
        }
    }

    public static ListView createPanel(ListModel model) {
        ListView panel;
        (panel = new ListView(model)).setup();
        panel.bgColor = -15713960;
        // Bottom padding equal to the softkey height keeps the last rows clear of the softkey
        // area.
        panel.setBottomPadding(AppConfig.getSoftkeyHeight());
        return panel;
    }

    public static Item2 buildFilteredList(FilterSource source) {
        ListModel model = new ListModel();
        // The loop is bounded by allItems.size() but reads each entry through itemAt(i).
        for (int i = 0; i < source.allItems.size(); i++) {
            model.add(source.itemAt(i));
        }

        Item2 panel = createPanel(model);
        Item2 item = panel;
        // Without filtering, the bare panel is returned. With filtering, the returned item is the
        // layout that wraps the filter row and the scrolled panel.
        if (source.filtered) {
            InputField field = source.filterField;
            field.setRows(1);
            field.setTitle("_filtercaption");
            field.setFocusable(true);
            field.setAlign(2);
            Item2 filterGroup = new ItemGroup(field);
            filterGroup.setTopPadding(AppConfig.getSoftkeyHeight());
            filterGroup.setEnabled(false);

            ScrollPane scroll = new ScrollPane(panel);
            // One column and two rows. The filter group goes in row 0 and the scroll pane in row
            // 1.
            Layout layout = new Layout(new int[]{-200}, new int[]{-201, -200});
            layout.stretch = false;
            layout.place(filterGroup, 0, 0);
            layout.place(scroll, 0, 1);
            item = layout;

            // Records the list of copied items back on the source.
            source.filteredItems = model.getItems();
        }
        return item;
    }

    public static ItemGroup wrapWithId(Item2 item, int id) {
        // The id is set on the inner item, not on the returned group.
        item.setId(id);
        ItemGroup group = new ItemGroup(item);
        group.setFill(true);
        group.setPadding(10, 1, 1, 1);
        return group;
    }
}
