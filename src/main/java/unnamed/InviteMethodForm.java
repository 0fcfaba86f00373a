/*
 * Offers the ways to invite friends and acts on the chosen one by row index. Outside Android and
 * the PC vendor, it lists manual entry, a phone-book pick when PIM is available, and a My
 * invitations footer. On those two platforms it shows a share row with index 44 plus the same
 * footer. Index 0 or 1 opens InviteFriendsForm in single or multi mode. Index 2 asks the server
 * for the sent invitations, whose answer arrives in showInvitations, and index 44 shares.
 */
package unnamed;

import javax.microedition.lcdui.Item;

public final class InviteMethodForm extends BaseScreen implements lv {
	
	private String invitationText;
	private String smsNumber;
	
	public InviteMethodForm(String invitationText, String smsNumber) {
		this.invitationText = invitationText;
		this.smsNumber = smsNumber;
		MainScreenController.getOrCreateCommandBar(-11);
		Form2 panel = MainScreenController.createRootPanel();
		Label label = null;
		ItemGroup pickItem = null;
		ItemGroup manualItem = null;
		ItemGroup invitesItem = null;
		panel.setFlags(16);
		panel.setFlags(32);
		label = new Label(invitationText);
		label.setAlign(2);
		panel.add(label);
		boolean useShareLink = AppConfig.isAndroid() || "PC".equals(AppConfig.platformVendor);
		if (!useShareLink) {
			// The numbers passed here match the cases that onSelectIndex switches on.
			manualItem = MainScreenController.createFramedText(LayoutMetrics.isPimAvailable() ? "_invfriendsmanualenterphone" : "_invfriendsenterphone", 0);
			if (LayoutMetrics.isPimAvailable()) {
				pickItem = MainScreenController.createFramedText("_pickfromphonebook", 1);
			}
			invitesItem = MainScreenController.createFramedText("_myinvitations", 2);
			if (pickItem != null) {
				panel.add(pickItem);
			}
			panel.add(manualItem);
			panel.addFooter(invitesItem);
		} else {
			MainScreenController screenController = (MainScreenController) Client.getInstance();
			ChatItem shareLabel = new ChatItem("_sharegame");
			shareLabel.setAlign(6);
			shareLabel.textColor = 0xffffff;
			panel.add(screenController.buildItemRow(shareLabel, 44, true, -1));
			panel.addFooter(MainScreenController.createFramedText("_myinvitations", 2));
		}
		setContent(ScrollPane.wrap(panel), "_selinvmethodcaption", 231, -11, true);
	}
	
	protected final void onSelectIndex(int itemIndex) {
		if (itemIndex >= 0) {
			switch (itemIndex) {
			case 0:
			case 1: {
				// Only index 1, the phone-book entry, opens the contact list with multi-select.
				BaseScreen nextScreen = new InviteFriendsForm(itemIndex == 1, smsNumber);
				Client.setListener(nextScreen, null);
				Client.showScreen(nextScreen, true, Client.defaultTransition, true);
				break;
			}
			case 2: {
				// ask the server for the list of sent invitations
				if (ServiceRegistry.getInstance().register(ServiceRegistry.invitationsListenerClass != null ? ServiceRegistry.invitationsListenerClass : (ServiceRegistry.invitationsListenerClass = ServiceRegistry.loadClass("lv")), this, true)) {
					((ServiceConnection) ServiceRegistry.getInstance().connection).send(5, RequestBuilder.create().toByteArray());
				}
				break;
			}
			case 44: {
				// On the PC vendor this opens the site's login page with a redirect to the user's
				// invitations page, for example
				// <site>/login?redirect=<site>/user/<nick>/invitations.
				if ("PC".equals(AppConfig.platformVendor)) {
					StringBuffer url = new StringBuffer();
					url.append(AppConfig.siteUrl);
					url.append("/user/");
					url.append(UserProperties.getNick());
					url.append("/invitations");
					String redirectUrl = url.toString();
					url.setLength(0);
					url.append(AppConfig.siteUrl);
					url.append("/login?redirect=");
					url.append(redirectUrl);
					Logger.openUrl(url.toString(), false);
				} else {
					// Elsewhere, an invitation manager is created by reflection as an LCDUI Item
					// and receives the SMS number as its label. Any failure to load or create it
					// is printed, and the row then does nothing.
					Item item = null;
					try {
						// the invitation manager is looked up by name
						Class managerClass = Class.forName("com.jagplay.client.j2me.services.invitation.google.InvitationManager");
						if (managerClass != null) {
							item = (Item) managerClass.newInstance();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (item != null) {
						item.setLabel(smsNumber);
					}
				}
				break;
			}
			}
		}
	}
	
	public final void onEvent(int commandType, Item2 source, Item2 target) {
		super.onEvent(commandType, source, target);
		if (commandType == 8) {
			close(0);
		} else if (commandType == 7) {
			// Command 7 acts the same as selecting the focused row.
			int index = getSelectedIndex();
			onSelectIndex(index);
		}
	}
	
	public final void operationStarted(Class serviceClass) {
		
	}
	
	/**
	 * Called with the server's answer; each call builds and shows a new screen.
	 */
	public final void showInvitations(String[] invitations) {
		MyInvitationsForm screen = new MyInvitationsForm();
		screen.setBody(MyInvitationsForm.buildInvitationList(invitations));
		Client.setListener(screen, null);
		Client.showScreen(screen, true, Client.defaultTransition, true);
	}
	
	public final void operationFinished(Class serviceClass, boolean reset) {
		// Only a reset connection shows an alert; a refused request passes silently.
		if (reset) {
			Client.showMessage("_invfriendserrtrylater", null);
		}
	}
}
