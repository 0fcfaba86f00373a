package unnamed;

final class DialogCloseListener implements ActionListener
{
	private final VipScreen screen;

	DialogCloseListener(VipScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Command 1 of the rate dialog turns sound on, opens the market URL and clears the menu
	 * selection and the selected item.
	 */
	public void onEvent(final int eventType, final Item2 sender, final Item2 item)
	{
		switch (eventType)
		{
			case 2:
				switch (((BaseScreen)item).resultCode)
				{
					case 1:
						SoundManager.setEnabled(true);
						Logger.openUrl(AppConfig.getMarketUrl(), false);
						screen.menuList.setFocused(null);
						screen.selected = null;
						break;
				}
				break;
		}
	}
}
