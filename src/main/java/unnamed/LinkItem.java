package unnamed;

/**
 * A link in a chat message: its address and the title shown for it (the address when it has
 * none).
 */
public final class LinkItem extends ChatItem
{
    public final String url;
    public final boolean hasTitle;

    public LinkItem(String url, String title) {
        super(title != null ? title : url);
        this.url = url;
        this.hasTitle = title != null;
        this.textColor = 0x7FBFFF;
    }
}
