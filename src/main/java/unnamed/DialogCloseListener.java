/*
 * On event 2, a dialog closing with result 1 (the button VipScreen maps to "_ratenow") turns sound
 * on, opens the market URL and clears VipScreen's menu focus and selection; other results do
 * nothing.
 */
package unnamed;

final class DialogCloseListener implements ActionListener
{
	private final VipScreen screen;

	DialogCloseListener(VipScreen screen)
	{
		this.screen = screen;
	}

	public void onEvent(final int code, final Item2 source, final Item2 target)
	{
		switch (code)
		{
			case 2:
				switch (((BaseScreen)target).resultCode)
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
