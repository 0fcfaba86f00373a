package unnamed;

public final class NickChangeScreen extends BaseScreen {
	private InputField nickField;private ActionButton changeButton, skipButton;
	/**
	 * The 10 passed to the format matches setMaxLength(10) below, so change both together.
	 */
	private Label nickLabel, hintLabel;public NickChangeScreen() {String nickInfo,hint;nickInfo = MessageFormatter.format("_nickfmtinfo", new String[]{new StringBuffer().append("").append(3).toString(), new StringBuffer().append("").append(10).toString()});
		
		nickLabel = new Label(nickInfo);
		
		nickField = new InputField("");
		
		nickField.setTitle("_nick");
		
		nickField.setAlign(3);
		nickField.setMaxLength(10);
		nickField.setFocusable(false);
		nickField.setWidth(nickField.getScreen().getWidth() * 10);
		
		changeButton = MainScreenController.createText("_changenick");
		changeButton.setAlign(1);
		changeButton.setId(1);
		
		skipButton = MainScreenController.createText("_skip");
		skipButton.setAlign(1);
		skipButton.setId(2);
		
		// barId is set here because the layout code below reads it through this.barId.
		barId = -17;
		
		hint = MessageFormatter.format("_firsttimenickchangehint", new String[]{UserProperties.getNick()});
		
		hintLabel = new Label(hint);
		
		this.setMargins(getRightInset(), LayoutMetrics.getTextMargin(), getTopInset(), getLeftInset());
		
		Form2 panel = new Form2();
		panel.setSpacing(5);
		Form2 nickBox = new Form2();
        if (this.hintLabel != null) nickBox.add(this.hintLabel);nickBox.add(this.nickLabel);nickBox.add(this.nickField);
        ItemGroup wrapper;
        (wrapper = new ItemGroup(nickBox)).setMargins(1, 1, 1, 2);panel.add(wrapper);panel.add(this.changeButton);panel.add(this.skipButton);
        MainScreenController.getOrCreateCommandBar(this.barId);
        this.setContent(panel, "_createnick", 14, this.barId, true);
	}public final void onEvent(int code, Item2 source, Item2 target) {super.onEvent(code, source, target);switch (code) {case 1: handleAction(target.getId());return;case 2:handleAction(((BaseScreen) target).resultCode);break;case 8:close(0);return;default:break;
		}
	}

	/**
	 * Id 1 submits this screen with the sending key. Ids 2 and 3 show dialog 13 and close with 1.
	 * Code 2 in onEvent passes a screen state here, so a state of 2 or 3 also skips.
	 */
	private void handleAction(int id) {switch (id) {case 1:this.nickField.textField.getValue();Client.showProgress(AppConfig.sendingKey, this);break;case 2:case 3:Client.showScreen(Client.getScreen(13), true, Client.defaultTransition, true);close(1);return;default:break;}}

	protected final void onSelectIndex(int index) {}

}
