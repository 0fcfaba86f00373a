package unnamed;

public final class MessageListener2 implements Listener {public final void onAction(int i, Item2 item, Item2 item2) {if (i == 2) AppSession.continueAction();}

	
	public MessageListener2() {}
	
	/**
	 * The new text item takes its style from StringResources entry 2.
	 */
	public static ChatItem newTextItem(String s) {
		ChatItem item;
		(item = new ChatItem(s)).setFont(StringResources.getFont(2));
		return item;
	}
}
