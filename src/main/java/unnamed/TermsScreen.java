/*
 * Agreement screen with a text label, an accept button (id 2) and a read button (id 1). Read opens
 * AppConfig.rulesUrl and leaves the screen open, accept closes it with 1, and code 8 closes it
 * with 0.
 */
package unnamed;

public final class TermsScreen extends BaseScreen {public TermsScreen() {
		Label label = null;
		MainScreenController.getOrCreateCommandBar(-22);
		(label = new Label("_agrmnttxt")).setAlign(20);
		
		ActionButton btnRead = MainScreenController.createText("_readagrmnt", 1, 3);
		ActionButton btnAccept = MainScreenController.createText("_acceptagreement", 2, 3);
		Form2 pnlContent = new Form2();
		pnlContent.setMargins(5, LayoutMetrics.getTextMargin(), 5, 10);
		
		pnlContent.setSpacing(5);
		// Accept appears above read on screen, even though read is created first.
		pnlContent.add(label).add(btnAccept).add(btnRead);
		
		setContent(pnlContent, "_agrmnttitle", 10, -22, true);
	}public final void onEvent(int code, Item2 source, Item2 target) 
	{
	switch (code) {case 1:{int id;if ((id = target.getId()) == 1) {Logger.openUrl(AppConfig.rulesUrl);return;}else {if (id == 2) close(1);}break;}case 8:close(0);return;default:}}

	protected final void onSelectIndex(int index) {}

}
