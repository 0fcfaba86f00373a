/*
 * Shows a text on a Form titled Debug with OK, Clear, Write File and Clear Profiling Info
 * commands. All four go to one CommandHandler, which also gets this instance. The constructor then
 * blocks until notified and returns to the previous display.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class DebugConsole{
	
		public DebugConsole(Display display, String text) {
		String title = "Debug"; 
		
		display.getCurrent();
		Form mainForm = new Form(title);
		
		mainForm.append(text);
		
		Command cmdOk = new Command("OK", Command.OK, 1);
		
		Command cmdClear = new Command("Clear", Command.SCREEN, 2);
		
		Command cmdWriteFile = new Command("Write File", Command.SCREEN, 3);
		
		Command cmdClearProf = new Command("Clear Profiling Info", Command.SCREEN, 4);
		
		mainForm.addCommand(cmdOk);
		
		mainForm.addCommand(cmdClear);
		
		mainForm.addCommand(cmdWriteFile);
		
		mainForm.addCommand(cmdClearProf);
		
		mainForm.setCommandListener(new CommandHandler(cmdOk, this, cmdClear, mainForm, cmdWriteFile, cmdClearProf));
		
		DisplayManager.show(mainForm);
		
		// wait until notified
		try
		
		{
		
		// Only a notify on this instance, or an exception such as an interrupt, which is
		// swallowed, ends the wait and lets the constructor return.
		synchronized (this) {
		
		this.wait();
		
		}
		
		}
		
		catch (Exception e) {}
		
		DisplayManager.showPrevious();
	}
}
