/*
 * Lets the user send SMS invitations, either to one typed phone number or to contacts checked in a
 * filterable phone-book list. The constructor builds one of two layouts from the multi-select
 * flag. In multi-select mode, each showing starts a contact load, and setContacts rebuilds the
 * rows from the result. Checkbox events refresh the selected count. sendInvites gathers the
 * recipients and asks for confirmation, then hands them to an SmsInviteListener that sends through
 * the stored SMS number.
 */
package unnamed;

import java.util.Vector;

public final class InviteFriendsForm extends BaseScreen implements ActionListener {
	
	/**
	 * Sorted rows currently in the list; onSelectIndex indexes into this array directly.
	 */
	private ContactItem[] contactItems;
	private InputField phoneField;
	private InputField filterField;
	private ContactSelector contactSelection;
	private ContactListModel contactListModel;
	private boolean multiSelect;
	private ChatItem selectionLabel;
	
	/**
	 * Number that invitations are sent through; SmsInviteListener reads it.
	 */
	String smsNumber;
	
	public InviteFriendsForm(boolean isMultiSelect, String smsNumber) {
		this.contactListModel = new ContactListModel();
		this.multiSelect = false;
		this.multiSelect = isMultiSelect;
		this.smsNumber = smsNumber;
		MainScreenController.getOrCreateCommandBar(-11);
		Form2 panel = null;
		Item2 content = null;
		if (!multiSelect) {
			// Single mode starts with an empty contact array; multi mode leaves it null until
			// setContacts runs.
			contactItems = new ContactItem[0];
			panel = MainScreenController.createRootPanel();
			phoneField = FormFactory.createLabeledRow(panel, "_invfriendsinfotextmanualenter", 0);
			phoneField.setId(-10);
			phoneField.setValue("");
			panel.add(createInviteButton());
			content = ScrollPane.wrap(panel);
		} else {
			selectionLabel = new Label();
			selectionLabel.textColor = 0xffff00;
			selectionLabel.setFont(Font2.getDefaultFont());
			updateSelectionCount();
			Label infoLabel = new Label("_invfriendsinfotext");
			infoLabel.setAlign(1);
			filterField = new InputField();
			String locale = UserProperties.getLocale();
			int constraints = 1;
			if ("ru".equalsIgnoreCase(locale)) {
				constraints = 3;
			}
			filterField.setConstraints(constraints);
			filterField.setTitle("_filtercaption");
			filterField.setHighlighted(true);
			filterField.setAlign(2);
			filterField.setListener(this);
			ItemGroup filterGroup = new ItemGroup(filterField);
			filterGroup.setLabelWidth(AppConfig.getSoftkeyHeight());
			filterGroup.setVisible(false);
			// The selection is created over this form's model and receives the filter text from
			// onEvent.
			contactSelection = contactListModel.createSelection();
			addActionListener(filterField);
			ListView list = new ListView(contactListModel);
			list.setup();
			list.bgColor = 0xff103958;
			list.setRowHeight(AppConfig.getSoftkeyHeight());
			ScrollPane listPane = new ScrollPane(list, -1, -1);
			Layout page = new Layout(new int[] { Layout.FILL }, new int[] { Layout.FIT, Layout.FIT, Layout.FILL, Layout.FIT, Layout.FIT });
			page.setFill(true);
			page.place(infoLabel, 0, 0);
			page.place(filterGroup, 0, 1);
			page.place(listPane, 0, 2);
			page.place(selectionLabel, 0, 3);
			// The invite button row is added only where pointer events exist; command 7 still
			// triggers sendInvites without it.
			if (Logger.hasPointerEvents()) {
				page.place(createInviteButton(), 0, 4);
			}
			content = page;
		}
		setContent(content, "_invfriendscapt", 230, -11, true);
	}
	
	/**
	 * Counts the checked rows. It runs once at construction, when contactItems is still null and
	 * the count is 0, and again after each checkbox event.
	 */
	private void updateSelectionCount() {
		if (selectionLabel != null) {
			int selected = 0;
			if (contactItems != null) {
				for (int i = 0; i < contactItems.length; i++) {
					if (contactItems[i].checkbox.isChecked()) {
						selected++;
					}
				}
			}
			selectionLabel.setText(new StringBuffer().append("_selectedcontactscount: ").append(selected).toString());
		}
	}
	
	private static ActionButton createInviteButton() {
		return MainScreenController.createText("_invite", -2, 3);
	}
	
	/**
	 * Command 8 closes the form. Command 7, or command 1 from the invite button with id -2, sends.
	 * Command 13 from the filter field refilters, and command 9 from a checkbox recounts the
	 * selection.
	 */
	public final void onEvent(int commandId, Item2 source, Item2 target) {
		super.onEvent(commandId, source, target);
		if (commandId == 8) {
			close(0);
		} else if (commandId == 7) {
			sendInvites();
		} else if (commandId == 13) {
			if (target == filterField) {
				if (contactSelection != null) {
					String filterValue = filterField.textField.getValue();
					contactSelection.applyFilter(filterValue);
				}
			}
		} else if (commandId == 1) {
			if (target.getId() == -2) {
				sendInvites();
			}
		} else if (commandId == 9
				&& target instanceof CheckBox) {
			updateSelectionCount();
		}
	}
	
	/**
	 * Single mode needs a valid phone field, and its confirmation shows the number with a leading
	 * "+". Multi mode collects the checked rows in list order and stops with a notice when none
	 * are checked.
	 */
	private void sendInvites() {
		if (!multiSelect) {
			if (!phoneField.isValid()) {
				DisplayManager.focus(phoneField);
				Client.showDialog("_err", "_invfriendsphonenumempty", null);
				return;
			} else {
				StringBuffer message = new StringBuffer("sending request to the server for the given contact:");
				message.append('\n');
				message.append(phoneField.textField.getValue());
				Logger.getInstance().log(message.toString());
				String confirmMsg = MessageFormatter.format("_invfriendsconfirmsingle",
						new String[]{ new StringBuffer().append("+").append(phoneField.textField.getValue()).toString() });
				String[] recipients = { phoneField.textField.getValue() };
				confirmSend(confirmMsg, recipients);
			}
		} else {
			// With Ann and Bob checked, the confirmation reads "_invfriendsconfirm" followed by
			// one line per contact, such as "Ann: 1234567890", and recipients holds both phone
			// numbers in that order.
			Vector selected = new Vector();
			for (int i = 0; i < contactItems.length; i++) {
				if (contactItems[i].checkbox.isChecked()) {
					selected.addElement(contactItems[i]);
				}
			}
			if (selected.isEmpty()) {
				Client.showDialog("_info", "_invfriendsneedselectcntcts", null);
			} else {
				StringBuffer confirmText = new StringBuffer("_invfriendsconfirm");
				for (int i = 0; i < selected.size(); i++) {
					confirmText.append('\n');
					confirmText.append(((ContactItem) selected.elementAt(i)).getDisplayText());
				}
				String[] recipients = new String[selected.size()];
				StringBuffer message = new StringBuffer("sending request to the server for the given contacts:");
				for (int i = 0; i < selected.size(); i++) {
					ContactItem contactItem = (ContactItem) selected.elementAt(i);
					message.append('\n');
					message.append(contactItem.getDisplayText());
					recipients[i] = contactItem.contact.phone;
				}
				Logger.getInstance().log(message.toString());
				confirmSend(confirmText.toString(), recipients);
			}
		}
	}
	
	/**
	 * Nothing is sent here; the listener sends only when the dialog closes with result 1, the
	 * first button.
	 */
	private void confirmSend(String confirmMsg, String[] recipients) {
		ActionListener confirmAction = new SmsInviteListener(this, recipients);
		Client.showDialog("_info", confirmMsg, new String[] { "_invfriendssendinvite", "_cancel" },
				new int[] { 1, 2 }, confirmAction, 1, 2, -14, 0);
	}
	
	/**
	 * Negative indexes are ignored; a valid index toggles that row's checkbox, which then raises
	 * the checkbox event that updates the count.
	 */
	protected final void onSelectIndex(int itemIndex) {
		if (itemIndex >= 0) {
			ContactItem contactItem = contactItems[itemIndex];
			System.out.println(new StringBuffer().append("selected contact: ").append(contactItem.contact.phone).toString());
			contactItem.checkbox.toggle();
		}
	}
	
	/**
	 * Runs under the display lock because it replaces the rows the UI draws from. It removes short
	 * or missing phone numbers from the caller's vector in place, sorts the remaining items by
	 * name, then refills the model. For example, "12345678" (8 characters) and null are dropped,
	 * while "123456789" is kept.
	 */
	public final void setContacts(Vector contacts) {
		synchronized (DisplayManager.getLock()) {
			// keep only contacts whose phone number is longer than 8 characters
			int i = 0;
			// i advances only when the element stays, because a removal shifts the next element
			// into position i.
			while (i < contacts.size()) {
				Contact contact = (Contact) contacts.elementAt(i);
				if (contact.phone != null
						&& contact.phone.length() > 8) {
					i++;
				} else {
					contacts.removeElementAt(i);
				}
			}
			ContactItem[] result = new ContactItem[contacts.size()];
			for (int j = 0; j < result.length; j++) {
				result[j] = new ContactItem((Contact) contacts.elementAt(j));
				result[j].checkbox.setListener(this);
			}
			TimeFormat.sort(result, new ContactNameComparator());
			contactItems = result;
			// Each showing loads the contacts again, so the list drops the earlier load's rows.
			contactListModel.clear();
			for (int j = 0; j < contactItems.length; j++) {
				((ItemGroup) contactItems[j].panel).content.setId(j);
				contactListModel.add(contactItems[j]);
			}
			super.relayout();
		}
	}
	
	/**
	 * Acts only in multi-select mode and only when the form becomes visible. With PIM available,
	 * it shows progress and starts a ContactLoader that is given the vector and this form.
	 * Otherwise setContacts receives an empty vector, so the list has no rows.
	 */
	protected final void onShow(boolean becameVisible) {
		super.onShow(becameVisible);
		if (becameVisible
				&& multiSelect) {
			LogSink logger = Logger.getInstance();
			Vector contacts = new Vector();
			if (LayoutMetrics.isPimAvailable()) {
				Client.showProgress("", null);
				new ContactLoader(logger, contacts, this).start();
			} else {
				logger.log("PIM service not available!");
				this.setContacts(contacts);
			}
		}
	}
}
