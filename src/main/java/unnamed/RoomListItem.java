/*
 * Builds one focusable row of a room or contact list, showing an optional avatar, a status icon
 * and a name. The row stands for a RoomInfo, a contact (UserInfo) or a BaseRoom. getName yields
 * that source's id or jid, which is the key used with RoomRegistry. updateIcon picks the icon from
 * online state, the ignored flag and the ContactStatus code. For RoomInfo rows, updateStatus
 * computes a status number and reports changes to the ChatOwner. Releasing key 8 or tapping the
 * row calls fireAction, which for online rooms and contacts saves the entry first and then hands
 * the name to the owner.
 */
package unnamed;

/**
 * Room-list bar widget that stores metadata, presence state, and actions for a single entry.
 */
public final class RoomListItem extends ListScreen {

    /**
     * Receives onRowChosen when the row is chosen and onStatusChanged when the status number
     * changes.
     */
    private final ChatOwner owner;

    /**
     * Null until the registry provides one. With null, the row is neither ignored nor online.
     */
    private ContactStatus state;

    private IconItem icon = new IconItem(StringResources.getSprite(29));

    ChatItem label = new ChatItem();

    boolean selected = false;

    private RoomInfo roomInfo;

    UserInfo userInfo;

    private BaseRoom room;

    boolean online = false;

    /**
     * 0 to 3 as computed by updateStatus. Only RoomInfo rows change it.
     */
    int status = 0;

    /**
     * Set by a press of key 8. The action fires on release only if the press was seen first.
     */
    private boolean firePressed = false;

    /**
     * Whether the current pointer press started on the row.
     */
    private boolean pressed = false;

    /**
     * Result of canChooseByTap() at press time. It decides whether the release fires.
     */
    private boolean fireArmed = false;

    /**
     * updateStatus runs here before init, while state is still null. init's setState then
     * recomputes it with the registry state.
     */
    public RoomListItem(final ChatOwner owner, final RoomInfo roomInfo) {
        super();
        this.owner = owner;
        this.roomInfo = roomInfo;
        setName(roomInfo.name);
        updateStatus();
        init();
    }

    /**
     * Contact rows never compute a status.
     */
    public RoomListItem(final ChatOwner owner, final UserInfo userInfo) {
        super();
        this.owner = owner;
        this.userInfo = userInfo;
        setName(userInfo.name);
        init();
    }

    public RoomListItem(final ChatOwner owner, final BaseRoom room) {
        super();
        this.owner = owner;
        this.room = room;
        setName(room.getName());
        init();
    }

    private void init() {
        this.setFocusable(true);
        this.setSelectable(true);
        final Form2 panel;
        (panel = new Form2(AppConfig.getSpacing())).setBounds(AppConfig.getPadding(), 0, 0, 0);
        panel.setFocusable(true);
        panel.horizontal = true;
        this.icon.setAlign(3);
        this.label.setAlign(6);
        this.label.setExpand(true);
        this.label.textColor = 16777215;
        ChatItem avatar = null;
        // Avatars are shown only if thumbnails are enabled and the row is not a contact. For an
        // occupied BaseRoom the name passed stays null.
        if (AppConfig.hasAvatarThumbs() && this.userInfo == null) {
            String name = null;
            if (this.room != null) {
                if (!this.room.isOccupiedRoom()) {
                    name = RoomRegistry.getDisplayName(this.room.jid);
                }
            } else if (this.roomInfo != null) {
                name = RoomRegistry.getDisplayName(this.roomInfo.id);
            }
            (avatar = new ChatItem(name, true)).setAlign(3);
        }
        if (avatar != null) {
            panel.add(avatar);
        }
        panel.add(this.icon);
        panel.add(this.label);
        this.setContent(panel);
        this.setVisible(true);
        // The initial state comes from the registry by id, without the blink.
        this.setState(RoomRegistry.getState(this.getName()), false);
        this.updateIcon(false);
    }

    /**
     * A null or blank name falls back to the registry's display name for the row's id.
     */
    public final void setName(String s) {
        if (s == null || s.trim().length() == 0) {
            s = RoomRegistry.getDisplayName(getName());
        }
        label.setText(s);
    }

    /**
     * Deselecting recomputes the normal icon. Every call with true sets icon 8, which setIcon
     * shows as 1.
     */
    public final void setSelected(final boolean selected) {
        final boolean wasSelected = this.selected;
        this.selected = selected;
        if (selected != wasSelected) {
            icon.setSelected(this.selected);
            if (!selected) {
                updateIcon(false);
            }
        }
        if (selected) {
            setIcon(8);
        }
    }

    protected final boolean isPrivateRoom() {
        return roomInfo != null && (roomInfo.roomType == 2 || roomInfo.roomType == 4);
    }

    protected final boolean isIgnored() {
        if (state != null) {
            return state.ignored;
        }
        return false;
    }

    protected final void onRefresh() {
        updateIcon(false);
    }

    /**
     * Index 8 is shown as icon 1.
     */
    private void setIcon(int index) {
        if (index == 8) {
            index = 1;
        }
        icon.setIcon(index);
    }

    /**
     * Checks run in this order: online room or contact (registry online gives 6, else 5), then
     * ignored (4), then unselected rows map their status, and selected rows reapply selection.
     * Example: state online with statusCode 3 gives 0, an unlisted code gives 6, offline gives 5.
     */
    private void updateIcon(final boolean animate) {
        if (isOnlineRoom()) {
            if (RoomRegistry.isOnline(this.getName())) {
                this.setIcon(6);
                this.setOnline(true);
            } else {
                this.setIcon(5);
                this.setOnline(false);
            }
        } else if (isIgnored()) {
            this.setIcon(4);
            icon.setSelected(true);
        } else if (!selected) {
            icon.setSelected(false);
            int index = 5;
            if (state != null) {
                if (isIgnored()) {
                    this.setIcon(4);
                    icon.setSelected(true);
                } else if (online) {
                    index = 6;
                    switch (state.statusCode) {
                        case 2: {
                            index = 1;
                            break;
                        }
                        case 3: {
                            index = 0;
                            break;
                        }
                        case 5: {
                            index = 2;
                            break;
                        }
                        case 4: {
                            index = 7;
                            break;
                        }
                    }
                    // When animate is set, the icon blinks for 3000 ms.
                    if (animate) {
                        final ScrollBar bar = icon.blink;
                        bar.setBlinking(true);
                        bar.blinkDuration = 3000;
                        bar.blinkStart = System.currentTimeMillis();
                    }
                } else {
                    index = 5;
                }
            }
            this.setIcon(index);
        } else {
            this.setSelected(true);
        }
    }

    public final boolean onKeyPressed(final int keyCode) {
        if (keyCode == 8) {
            firePressed = true;
            return true;
        }
        return super.onKeyPressed(keyCode);
    }

    public final boolean onKeyReleased(final int keyCode) {
        boolean handled = false;
        if (keyCode == 8) {
            if (firePressed) {
                fireAction();
            }
            handled = true;
        }
        // Cleared after every release, so a later release of key 8 without a new press does
        // nothing.
        firePressed = false;
        return handled || super.onKeyReleased(keyCode);
    }

    private void fireAction() {
        final String name;
        if (this.isOnlineRoom()) {
            // Online rooms and contacts are kept in the user's list before the owner is told.
            RoomRegistry.saveRoom(name = this.getName());
        } else {
            name = this.getName();
        }
        // The owner always gets the row's id, never the shown label.
        owner.onRowChosen(name);
    }

    public final boolean onPointerPressed(final PointerEvent pointerEvent) {
        pressed = this.isPointerOnRow(pointerEvent);
        fireArmed = canChooseByTap();
        return pressed || super.onPointerPressed(pointerEvent);
    }

    /**
     * Cancels a pending tap, so the next release does not fire.
     */
    public final void clearPressed(final PointerEvent pointerEvent) {
        pressed = false;
    }

    public final boolean onPointerReleased(final PointerEvent pointerEvent) {
        boolean handled = false;
        // Fires only when both press and release fall on the row and canChooseByTap() held at
        // press time. The release is consumed even when not armed.
        if (pressed && this.isPointerOnRow(pointerEvent)) {
            if (fireArmed) {
                fireAction();
            }
            handled = true;
        }
        pressed = false;
        return handled || super.onPointerReleased(pointerEvent);
    }

    /**
     * Prefers roomInfo.id, then room.jid, then userInfo.id.
     */
    public final String getName() {
        String name;
        if (roomInfo != null) {
            name = roomInfo.id;
        } else if (room != null) {
            name = room.jid;
        } else {
            name = userInfo.id;
        }
        return name;
    }

    public final boolean isContact() {
        return userInfo != null;
    }

    /**
     * Contacts always count. Otherwise the row's own room, or the registry's room with the same
     * id, must be occupied.
     */
    public final boolean isOnlineRoom() {
        BaseRoom room;
        if ((room = this.room) == null) {
            room = RoomRegistry.findRoom(this.getName(), null);
        }
        return this.isContact() || (room != null && room.isOccupiedRoom());
    }

    /**
     * online is set before updateIcon because updateIcon reads it. The status is computed last.
     */
    protected final void setState(final ContactStatus state, final boolean animate) {
        this.state = state;
        this.setOnline(state != null && state.isOnline());
        this.updateIcon(animate);
        this.updateStatus();
    }

    /**
     * Invalidates the row only on a real change.
     */
    private void setOnline(final boolean online) {
        if (this.online != online) {
            this.online = online;
            this.invalidate();
        }
    }

    private void updateStatus() {
        // Only roomInfo entries carry a status. Priority: private room 1, access mode 1 gives 2,
        // ignored 3, otherwise 0. The owner receives old and new values only when they differ.
        if (roomInfo != null) {
            final int oldStatus = this.status;
            int newStatus;
            if (roomInfo != null) {
                if (this.isPrivateRoom()) {
                    newStatus = 1;
                } else if (this.roomInfo.accessMode == 1) {
                    newStatus = 2;
                } else if (this.isIgnored()) {
                    newStatus = 3;
                } else {
                    newStatus = 0;
                }
            } else {
                newStatus = 0;
            }
            this.status = newStatus;
            if (oldStatus != this.status && owner != null) {
                owner.onStatusChanged(this, oldStatus, this.status);
            }
        }
    }

    /**
     * Recomputes the status. Only RoomInfo rows also take a fresh name.
     */
    public final void refresh() {
        this.updateStatus();
        if (roomInfo != null) {
            this.setName(roomInfo.name);
        }
    }
}
