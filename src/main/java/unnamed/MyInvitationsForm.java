/*
 * Shows the nicknames of sent invitations as a numbered two-column table, or an empty-list
 * message. The constructor shows the empty version, and InviteMethodForm replaces the body with
 * buildInvitationList once the server answers.
 */
package unnamed;

public final class MyInvitationsForm extends BaseScreen {
	
	public MyInvitationsForm() {
		MainScreenController.getOrCreateCommandBar(-14);
		Item2 itemsArea = buildInvitationList(null);
		setContent(itemsArea, "_myinvitationscaption", 232, -14, true);
		relayout();
	}
	
	/**
	 * Null and empty arrays both give only the empty-list message. Otherwise row i holds the
	 * number i+1 and nicks[i]; for example, {"ann","bob"} gives the rows "1 ann" and "2 bob".
	 */
	static Item2 buildInvitationList(String[] nicks) {
		Form2 panel = new Form2();
		boolean empty = nicks == null || nicks.length == 0;
		Label label = new Label(empty ? "_myinvitationslistempty" : "_myinvitationsdescription:");
		panel.add(label);
		Layout table = null;
		if (!empty) {
			table = new Layout(new int[] { Layout.FIT, Layout.FILL }, Layout.filled(nicks.length, Layout.FIT));
			table.setVisible(false);
			table.configure();
			table.setPadding(AppConfig.getPadding(), 0, AppConfig.getPadding(), 0);
			ScrollPane.attach(table);
			table.setHeader(createHeaderLabel("#"), 0);
			table.setHeader(createHeaderLabel("_nick"), 1);
			for (int i = 0; i < nicks.length; i++) {
				table.place(createLabel(String.valueOf(i + 1), 3), 0, i);
				table.setCellPadding(0, i, AppConfig.getPadding(), 0, AppConfig.getPadding(), 0);
				table.place(createLabel(nicks[i], 6), 1, i);
				table.setCellPadding(1, i, AppConfig.getPadding(), 0, 0, 0);
			}
			panel.add(table);
		}
		return ScrollPane.wrap(panel);
	}
	
	private static ChatItem createLabel(String text, int align) {
		ChatItem label = new ChatItem(text);
		label.setAlign(align);
		return label;
	}
	
	private static ChatItem createHeaderLabel(String text) {
		ChatItem label = createLabel(text, 3);
		label.textColor = 0x000000;
		return label;
	}
	
	protected final void onSelectIndex(int index) {
	}
	
	/**
	 * Only command 8, which closes the form, is handled, and the base class handler is not called.
	 */
	public final void onEvent(int commandType, Item2 source, Item2 target) {
		if (commandType == 8) {
			close(0);
		}
	}
}
