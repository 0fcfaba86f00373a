/*
 * On dialog code 2 calls AppSession.continueAction, and offers a helper that builds a ChatItem
 * using font 2.
 */
package unnamed;

public final class MessageListener2 implements Listener {public final void onAction(int code, Item2 source, Item2 target) {if (code == 2) AppSession.continueAction();}

	
	public MessageListener2() {}
	
	public static ChatItem newTextItem(String text) {
		ChatItem item;
		(item = new ChatItem(text)).setFont(StringResources.getFont(2));
		return item;
	}
}
