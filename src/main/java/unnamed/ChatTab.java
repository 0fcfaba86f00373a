/*
 * Shows a room's messages as wrapped, coloured text lines in a scrolling form, with an optional
 * input row below it. setRoom registers this tab as a listener on a BaseRoom and replays the
 * room's stored LogEntry list. After that, room callbacks such as appendEntry, clearMessages and
 * onRoomEvent add or clear lines. Whether the input row is shown follows the constructor flag, the
 * room's online flag for occupied rooms, and onActivate/onDeactivate. Text typed into the row is
 * sent through RoomRegistry.send. Changes to the message form are made while holding
 * DisplayManager.getLock(). formatMessage is shared by the on-screen lines and getTranscript.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Chat tab that renders a room transcript, optional input row, and room change hooks.
 */
public final class ChatTab extends ListScreen implements Listener, ActionListener2, CommandListener {

    /**
     * Internal layout container used for content and input.
     */
    private Layout layout;

    /**
     * Scrolls the messages form. It is added as a tab and placed in layout cell (0,0).
     */
    private ScrollPane scroll;

    /**
     * Created the first time the row is shown and kept while hidden, so a typed draft survives
     * hiding.
     */
    private InputField input;

    /**
     * Holds one ChatItem per wrapped line. appendMessage tags each with an id (0 own, 1 system, 2
     * peer), and setFont/setSystemFont use that id to choose which lines to restyle.
     */
    private Form2 messages = new Form2();

    private BaseRoom room;

    private ChatItem titleItem = new ChatItem();

    /**
     * Controls the "[time]" prefix both on screen and in getTranscript. hideTimestamps turns it
     * off and nothing turns it back on.
     */
    private boolean showTimestamps = true;

    private boolean showEventNotices = true;

    /**
     * When null, system lines use the tab's own font (see currentFont).
     */
    private Font2 systemFont = null;

    /**
     * Fixed at construction. When false, updateInputMode never shows the row.
     */
    private boolean inputEnabled = false;

    /**
     * Whether the row is currently shown. sendInput refuses to send while this is false.
     */
    private boolean inputActive = false;

    private ScrollController keyHandler;

    /**
     * Starts false so that the constructor's setCompact(true) actually applies the scroll
     * settings.
     */
    private boolean compact = false;

    /**
     * The initial colours are the decimal forms of the values the reset methods restore: 0x8000,
     * 0xE00500 and 0x58D0.
     */
    private int systemColor = 32768;

    private int ownColor = 14681344;

    private int peerColor = 22736;

    /**
     * A message from a named sender that starts with this prefix, in any letter case, is shown as
     * "***sender rest".
     */
    private static String actionPrefix = "/me ";

    /**
     * Creates a chat tab for the given room.
     */
    public ChatTab(final BaseRoom room, final boolean inputEnabled) {
        // The layout has one filling column and two rows: a filling row for the messages and a
        // fitted row at (0,1) for the input.
        super();
        this.setFocusable(true);
        layout = new Layout(new int[]{Layout.FILL}, new int[]{Layout.FILL, Layout.FIT});
        layout.setFocusable(true);
        layout.setFill(true);
        this.setFill(true);
        this.setBackgroundColor(0xFFFFFF);
        layout.bordered = false;
        scroll = new ScrollPane(messages, 0, 0);
        scroll.setContent(messages);
        scroll.setFocusable(true);
        scroll.reset();
        addTab(scroll);
        setCompact(true);
        this.inputEnabled = inputEnabled;
        // For an occupied room, setRoom sets the row from the room's online flag instead, so it is
        // only set here otherwise.
        if (room == null || !room.isOccupiedRoom()) {
            updateInputMode(inputEnabled);
        }
        setFont(StringResources.getFont(3));
        setRoom(room);
        layout.place(scroll, 0, 0);
        titleItem.textColor = 0;
        setContent(layout);
        keyHandler = new ScrollController(layout, this, false);
        keyHandler.enabled = false;
    }

    /**
     * Enables or disables compact chat presentation.
     */
    public final void setCompact(final boolean compact) {
        // Scroll settings are touched only when the mode actually changes. Compact shows bar and
        // indicator with a scroll bar width of 0. Non-compact uses width 32 with both hidden.
        if (this.compact != compact) {
            scroll.setScrollBarWidth(compact ? 0 : 32);
            scroll.setShowBar(compact);
            scroll.setShowIndicator(compact);
        }
        this.compact = compact;
    }

    /**
     * Shows or hides the message input row.
     */
    private void updateInputMode(final boolean inputActive) {
        // Runs under the display lock. Hiding puts a fresh empty Form2 into cell (0,1) and
        // detaches this listener, so the hidden field sends no events while it keeps its text.
        synchronized (DisplayManager.getLock()) {
            if (this.inputEnabled && this.inputActive != inputActive) {
                this.inputActive = inputActive;
                if (inputActive) {
                    if (input == null) {
                        input = new ChatInputField();
                        input.setExpand(true);
                    }
                    input.setListener(this);
                    layout.place(input, 0, 1);
                    refreshCurrent();
                } else if (input != null) {
                    input.removeListener(this);
                    final Item2 item2 = new Form2();
                    item2.setVisible(true);
                    item2.clearFocus();
                    layout.place(item2, 0, 1);
                    refreshCurrent();
                }
            }
        }
    }

    private void refreshCurrent() {
        Item2 current;
        // Repaints only when the current item is a BaseScreen. Otherwise the change shows on the
        // next normal repaint.
        if ((current = getCurrent()) != null && current instanceof BaseScreen) {
            ((BaseScreen) current).repaint();
        }
    }

    /**
     * Returns true when the input row is visible.
     */
    public final boolean isInputActive() {
        return inputActive;
    }

    /**
     * Restyles the existing lines, skipping links and system lines (id 1). System lines follow
     * currentFont() instead.
     */
    public final void setFont(final Font2 font) {
        super.setFont(font);
        ChatItem item;
        for (int i = 0; i < messages.size(); ++i) {
            if (!((item = (ChatItem) messages.get(i)) instanceof LinkItem) && item.getId() != 1) {
                item.setFont(font);
            }
        }
    }

    /**
     * Only acts on a real change. Setting null makes system lines fall back to the tab font.
     */
    public final void setSystemFont(final Font2 systemFont) {
        if (this.systemFont != systemFont) {
            this.systemFont = systemFont;
            ChatItem item;
            for (int i = 0; i < messages.size(); ++i) {
                if (!((item = (ChatItem) messages.get(i)) instanceof LinkItem) && item.getId() == 1) {
                    item.setFont(currentFont());
                }
            }
        }
    }

    private Font2 currentFont() {
        if (systemFont == null) {
            return getFont();
        }
        return systemFont;
    }

    public final void hideTimestamps() {
        showTimestamps = false;
    }

    /**
     * Passing the room that is already shown does nothing. Any other value first detaches from the
     * current room.
     */
    public final void setRoom(final BaseRoom room) {
        if (room == null || room != this.room) {
            leaveRoom();
            if (room != null) {
                this.room = room;
                if (this.room.isOccupiedRoom()) {
                    updateInputMode(((Room2) this.room).onlineFlag);
                }
                // A draft stored by saveDraftAndLeave is restored only into an empty field, then
                // cleared on the room so it is used once.
                if (input != null && !input.hasValue()) {
                    input.setValue(this.room.pendingText);
                    this.room.pendingText = null;
                }
                room.addListener(this);
                if (room.isOccupiedRoom()) {
                    final Room2 roomState = (Room2) room;
                    // Adds this tab to the room's vector at most once. leaveRoom removes it again.
                    if (!roomState.occupantNames.contains(this)) {
                        roomState.occupantNames.addElement(this);
                    }
                }
                final Enumeration elements = room.messages.elements();
                synchronized (DisplayManager.getLock()) {
                    while (elements.hasMoreElements()) {
                        final LogEntry logEntry = (LogEntry) elements.nextElement();
                        // Only the last replayed entry passes newest = true, so the view scrolls
                        // at most once for the whole replay.
                        appendMessage(logEntry.getText(), logEntry.getSender(), logEntry.getTime(), !elements.hasMoreElements());
                    }
                }
                setTitle(room.getName());
            }
        }
    }

    private void leaveRoom() {
        if (room != null) {
            room.removeListener(this);
            if (room.isOccupiedRoom()) {
                ((Room2) room).occupantNames.removeElement(this);
            }
        }
    }

    /**
     * Keeps unsent text on the room's pendingText, where setRoom can restore it later.
     */
    public final void saveDraftAndLeave() {
        if (input != null && input.hasValue() && room != null) {
            room.pendingText = input.textField.getValue();
        }
        leaveRoom();
    }

    protected final void onShow() {
        updateRoomView();
    }

    private void updateRoomView() {
        // The room is asked to refresh only while this tab is on screen. onShow repeats the
        // request when the tab appears.
        if (DisplayManager.isVisible(this)) {
            room.refresh();
        }
    }

    private void setTitle(final String title) {
        // Titles are cut to 11 characters by StringUtils.truncate.
        titleItem.setText(StringUtils.truncate(title, 11));
    }

    public final ChatItem getTitleItem() {
        return titleItem;
    }

    /**
     * Appends to sb, or to a new buffer when sb is null, and returns it. Examples with time shown:
     * sender "bob", text "/me waves" gives "[t]***bob waves"; text "hi" gives "[t]bob: hi". A
     * space goes before the text only if something is already in the buffer.
     */
    public static StringBuffer formatMessage(final String text, StringBuffer sb, final String sender, final long time, final boolean withTime) {
        if (sb == null) {
            sb = new StringBuffer();
        }
        if (withTime) {
            sb.append('[');
            sb.append(TimeFormat.format(time));
            sb.append(']');
        }
        if ((sender != null && sender.length() != 0) && text.length() >= ChatTab.actionPrefix.length() && text.substring(0, ChatTab.actionPrefix.length()).equalsIgnoreCase(ChatTab.actionPrefix)) {
            sb.append("***");
            sb.append(sender);
            sb.append(' ');
            sb.append(text.substring(ChatTab.actionPrefix.length()).trim());
        } else {
            if (sender != null && sender.length() > 0) {
                sb.append(sender);
                sb.append(":");
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(text);
        }
        return sb;
    }

    /**
     * Gives one formatted line per LogEntry, joined by '\n' with no trailing newline. With no room
     * the result is the empty string.
     */
    public final String getTranscript() {
        String transcript;
        synchronized (DisplayManager.getLock()) {
            StringBuffer sb = new StringBuffer();
            if (room != null) {
                final Enumeration elements = room.messages.elements();
                while (elements.hasMoreElements()) {
                    final LogEntry logEntry;
                    sb = formatMessage((logEntry = (LogEntry) elements.nextElement()).getText(), sb, logEntry.getSender(), logEntry.getTime(), showTimestamps);
                    if (elements.hasMoreElements()) {
                        sb.append('\n');
                    }
                }
            }
            transcript = sb.toString();
        }
        return transcript;
    }

    /**
     * Picks id and colour from the sender. An empty or null sender is a system line (id 1, system
     * colour). A sender equal to the user's nick, ignoring case, is own (id 0). Anyone else is
     * peer (id 2).
     */
    private void appendMessage(final String text, final String sender, final long time, final boolean newest) {
        synchronized (DisplayManager.getLock()) {
            final boolean system = sender == null || sender.length() == 0;
            int foregroundColor = systemColor;
            final int id;
            Font2 font;
            if (system) {
                id = 1;
                font = currentFont();
            } else {
                if (sender.equalsIgnoreCase(UserProperties.getNick())) {
                    id = 0;
                    foregroundColor = ownColor;
                } else {
                    id = 2;
                    foregroundColor = peerColor;
                }
                font = getFont();
            }
            // when history is trimmed lower scrollY by removed pixel height so viewport keeps targeting the same line.
            int adjust = 0;
            final ScrollPane scrollPane;
            if ((scrollPane = messages.getScrollPane()) != null) {
                adjust = scrollPane.getScrollY();
            }
            // Old lines are dropped until fewer than 30 remain, before the new lines are added.
            // One long message that wraps into several lines can still push the count past 30.
            while (messages.size() >= 30) {
                adjust -= messages.get(0).getHeight();
                messages.remove(messages.get(0));
            }
            // TextWrapper returns ChatItems, some of which may be LinkItems. Links keep their own
            // font and colour.
            final Vector wrap = TextWrapper.wrap(formatMessage(text, null, sender, time, showTimestamps).toString());
            for (int i = 0; i < wrap.size(); ++i) {
                final ChatItem chatItem;
                (chatItem = (ChatItem) wrap.elementAt(i)).setSelectable(false);
                chatItem.setId(id);
                if (!(chatItem instanceof LinkItem)) {
                    if (id != 1) {
                        // Only non-system lines pass through ColorUtil.format. System text is
                        // shown as it is.
                        chatItem.setText(ColorUtil.format(chatItem.title));
                    }
                    chatItem.setFont(font);
                    chatItem.textColor = foregroundColor;
                }
                messages.add(chatItem);
            }
            if (newest && compact) {
                // only follow the newest line when the view is already at its scroll end
                boolean scrolledAway = false;
                if (scrollPane != null && scrollPane.getScrollY() != scrollPane.getMaxScrollY()) {
                    scrolledAway = true;
                }
                if (!wrap.isEmpty() && !scrolledAway) {
                    ((ChatItem) wrap.lastElement()).scrollIntoView();
                } else if (scrollPane != null) {
                    // The scroll offset, reduced by the height of the removed lines, keeps the
                    // same content in view.
                    scrollPane.setScrollY(adjust);
                }
            }
            updateRoomView();
        }
    }

    /**
     * Returns true only when the row is shown and the text is non-empty. submitInput clears the
     * field only on true.
     */
    private boolean sendInput(final String text) {
        if (inputActive && text.length() != 0) {
            RoomRegistry.send(room, text);
            return true;
        }
        return false;
    }

    public final void submitInput() {
        if (input != null && sendInput(input.textField.getValue())) {
            input.textField.clear();
        }
    }

    /**
     * Sends <a href="url">title</a>, or <a href="url"/> when the link has no title, exactly like
     * typed input. While the row is hidden it is not sent.
     */
    public final void appendLink(final LinkItem linkItem) {
        if (linkItem != null) {
            final StringBuffer sb = new StringBuffer(new StringBuffer().append("<a href=\"").append(linkItem.url).append("\"").toString());
            sendInput(linkItem.hasTitle ? new StringBuffer().append(sb).append(">").append(linkItem.title).append("</a>").toString() : new StringBuffer().append(sb).append("/>").toString());
        }
    }

    /**
     * Clears the lines under the display lock. The room argument is not used, and the room's
     * stored log is untouched.
     */
    public final void clearMessages(final BaseRoom room) {
        synchronized (DisplayManager.getLock()) {
            this.messages.clear();
        }
    }

    public final void appendEntry(final BaseRoom room, final LogEntry logEntry) {
        appendMessage(logEntry.getText(), logEntry.getSender(), logEntry.getTime(), true);
    }

    public final void onEvent(final int code, final Item2 source, final Item2 target) {
        // A send event from the input field, or any item with id 1, submits the text. Id 2 opens
        // ChatOptions with this tab as its listener. When ChatOptions later reports code 2 with
        // result 1, its text is inserted at the caret.
        if ((target == input && code == ChatScreen.sendEvent) || target.getId() == 1) {
            submitInput();
        } else if (target.getId() == 2) {
            final ChatOptions screen;
            Client.setListener(screen = new ChatOptions(), this);
            Client.showScreen(screen, false, Client.defaultTransition, true);
        } else if (code == 2 && target instanceof ChatOptions) {
            final ChatOptions chatOptions;
            if ((chatOptions = (ChatOptions) target).resultCode == 1) {
                typeText(chatOptions.text);
            }
        }
    }

    public final void disableEventNotices() {
        showEventNotices = false;
    }

    private boolean isModerator() {
        return room.isOccupiedRoom() && ((Room2) room).moderator;
    }

    public final void onRoomEvent(final String occupant, final RoomEvent roomEvent) {
        if (room.isOccupiedRoom()) {
            final Room2 roomState = (Room2) room;
            updateInputMode(roomState.onlineFlag);
            // Notices are only added if they are enabled on this tab, the user is not a moderator,
            // and the SHOW_ROOM_EVENTS setting, false by default, is on.
            if (roomEvent != null && (showEventNotices && (!isModerator() && ((Boolean) DisplayManager.getInstance().getValue(Keys.SHOW_ROOM_EVENTS, Boolean.FALSE)).booleanValue()))) {
                String key = null;
                // Kick and ban are checked before presence. Presence 1 means left. A join notice
                // needs a presence other than 1 and 2 and an occupant role of 0.
                if (roomEvent.penalty == 1 && !isModerator()) {
                    key = "_roomkicked";
                } else if (roomEvent.penalty == 2 && !isModerator()) {
                    key = "_roombanned";
                } else if (roomEvent.presence == 1) {
                    key = "_roomleft";
                } else if (roomEvent.presence != 1 && roomEvent.presence != 2 && roomState.getOccupantRole(occupant) == 0) {
                    key = "_roomjoined";
                }
                if (key != null) {
                    // Added as a system line (null sender) with the current time, so it also
                    // scrolls into view.
                    appendMessage(new StringBuffer().append(roomState.getOccupantNick(occupant)).append(' ').append(MessageFormatter.get(key)).toString(), null, System.currentTimeMillis(), true);
                }
            }
        }
    }

    public final BaseRoom getRoom() {
        return room;
    }

    /**
     * Returns the LinkItems in display order, from oldest to newest.
     */
    public final Vector getLinks() {
        final Vector links = new Vector();
        for (int i = 0; i < messages.size(); ++i) {
            final Item2 item;
            if ((item = messages.get(i)) instanceof LinkItem) {
                links.addElement(item);
            }
        }
        return links;
    }

    public final boolean scrollPressed(final Item2 item, final int y) {
        return scroll.scrollPressed(item, y);
    }

    public final boolean scrollReleased(final Item2 item, final int y) {
        return scroll.scrollReleased(item, y);
    }

    public final boolean scrollDragged(final Item2 item, final int y) {
        return scroll.scrollDragged(item, y);
    }

    /**
     * Inserts each character at the caret and refreshes the field after each one. The input field
     * must already exist.
     */
    public final void typeText(final String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); ++i) {
                input.textField.insert(input.textField.getCaret(), text.charAt(i));
                input.textField.refresh();
            }
        }
    }

    public final void onDeactivate() {
        updateInputMode(false);
    }

    public final void onActivate() {
        updateInputMode(true);
    }

    public final void clearInput() {
        if (input != null) {
            input.clearText();
        }
    }

    /**
     * Room listener hook; nothing to do here.
     */
    public final void onRoomLoaded(final BaseRoom room) {
    }

    public final void updateTitle(final String title) {
        setTitle(title);
    }

    /**
     * The box opens read-write (constraint 0). Its one command (type 4, Command.OK) returns to the
     * previous screen through commandAction.
     */
    public final void showTranscript() {
        final String transcript = getTranscript();
        Displayable displayable;
        // The box holds at least one character: an empty room's transcript would give size 0,
        // which the TextBox refuses.
        (displayable = new TextBox(MessageFormatter.get("_chattextcap"), transcript, Math.max(transcript.length(), 1), 0)).addCommand(new Command(MessageFormatter.get("_ok"), 4, 1));
        displayable.setCommandListener(this);
        DisplayManager.show(displayable);
    }

    /**
     * Any command on the transcript box returns to the previous display.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        DisplayManager.showPrevious();
    }

    /**
     * Sets the initial system colour again for lines added from now on. Existing lines keep their
     * colour.
     */
    public final void resetSystemColor(final int color) {
        systemColor = 0x8000;
    }

    public final void resetOwnColor(final int color) {
        ownColor = 0xE00500;
    }

    public final void resetPeerColor(final int color) {
        peerColor = 0x58D0;
    }

    public final void repaintScroll() {
        scroll.repaintScroll();
    }
}
