/*
 * Runs one menu command later, on a given MainScreenController, when used as a Runnable. The
 * static helper loads an optional account-manager class by name, creates it as an Item and returns
 * its label, or null when loading or creating fails.
 */
package unnamed;

import javax.microedition.lcdui.Item;

public final class CommandRunnable implements Runnable {
	private int actionId;
	private MainScreenController owner;

	CommandRunnable(MainScreenController owner, int actionId) {
		this.owner = owner;
		this.actionId = actionId;
	}

	public final void run() {
		this.owner.runCommand(this.actionId);
	}

	public CommandRunnable() {
	}

	public static String getGoogleAccountLabel() {
		Object accountManager = null;

		try {
			Class<?> managerClass;
			// Class.forName and newInstance failures are caught and printed, so the caller sees
			// only a null label.
			if ((managerClass = Class.forName("com.jagplay.client.j2me.authentication.google.GoogleAccountManager")) != null) {
				accountManager = (Item) managerClass.newInstance();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (accountManager != null) {
			return ((Item) accountManager).getLabel();
		}
		return null;
	}
}
