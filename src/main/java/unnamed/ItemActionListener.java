/*
 * When the confirmation dialog closes (event 2) with result 1, sends request 5 for the chosen item
 * of source, with the item id in field 2 and the group type in field 1. The request goes out only
 * if target registers with SessionRouter under the lazily loaded nw class, and target is moved to
 * index 0 either way.
 */
package unnamed;

final class ItemActionListener implements ActionListener
{
	private final ItemScreen target;
	private final int itemIndex;
	private final ItemScreen source;
	
	ItemActionListener(ItemScreen source, ItemScreen target, int itemIndex)
	{
		this.source = source;
		this.target = target;
		this.itemIndex = itemIndex;
	}

	public void onEvent(final int code, final Item2 sender, final Item2 dialog)
	{
		int group;
		int id;
		switch (code)
		{
			case 2:
				switch (((BaseScreen)dialog).resultCode)
				{
					case 1:
						// group and id are read when the dialog closes, not when the listener is
						// built, so they reflect source's state at that moment.
						group = source.group.type;
						id = source.items[itemIndex];
						if (SessionRouter.getInstance().register(SessionRouter.nwClassRef == null ? (SessionRouter.nwClassRef = SessionRouter.loadClass("nw")) : SessionRouter.nwClassRef, this.target, true)) {
							ServiceConnection connection = (ServiceConnection) SessionRouter.getInstance().connection;
							RequestBuilder request = RequestBuilder.create();
							// the group is only sent when one is set
							if (group != 0) {
								request.writeInt(1, group);
							}
							request.writeInt(2, new Integer(id));
							connection.send(5, request.toByteArray());
						}
						target.select(0);
						break;
				}
				break;
		}
	}
}
