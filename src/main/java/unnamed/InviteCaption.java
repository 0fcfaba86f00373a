package unnamed;

/** The section of the invitation menu where a nick is typed and invited with the left soft key. */
public final class InviteCaption extends PlayerList
{
    public void refresh() {
        this.clear();
        InputField nick = new InputField("");
        nick.setTitle(this.name);
        this.add(nick);
    }
}
