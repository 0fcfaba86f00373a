package unnamed;

import java.util.Vector;

/**
 * The occupants of a chat room, for OccupantsDialog: a row a nick, in the order sortOrder says.
 * Choosing someone else opens a private talk with him.
 */
public final class OccupantsForm extends ListModel implements ActionListener
{
    public int sortOrder;

    /** Starts an empty list. */
    public void build() {
        this.clear();
    }

    public void setItems(Vector nicks) {
        for (int i = 0; i < nicks.size(); i++) {
            ActionButton row = new ActionButton((String) nicks.elementAt(i), (byte) 0);
            row.setAlign(javax.microedition.lcdui.Graphics.LEFT);
            row.setListener(this);
            this.add(row);
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        String nick = ((ChatItem) ((ActionButton) target).content).title;
        if (code == 1 && !nick.equalsIgnoreCase(UserProperties.getNick())) {
            Client.getTop().close(0);
            ChatScreen.openChat(RoomRegistry.toUserJid(nick));
        }
    }
}
