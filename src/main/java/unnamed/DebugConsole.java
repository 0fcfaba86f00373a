package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

/**
 * _mgamount is parsed as an integer, so a non-numeric text throws here and stops the rest of
 * startup.
 */
public final class DebugConsole{protected DebugConsole() {System.out.println("Bootstrap initialization...");WhereIsPlayingScreen.registerOperations();RoomRegistry.init();MatchIndex.init();Config2.mgAmount = Integer.parseInt(MessageFormatter.get("_mgamount"));Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);StringResources.getFont(3).setFont(f);StringResources.getFont(4).setFont(f);DisplayManager.start(DisplayManager.getDisplay(), true);RoomRegistry.loadRooms();}
	
		/**
		 * Blocks the calling thread until this console is notified; the command handler receives
		 * this instance.
		 */
		public DebugConsole(Display display, String string) {
		String title = "Debug"; 
		
		display.getCurrent();
		Form mainForm = new Form(title);
		
		mainForm.append(string);
		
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
		
		synchronized (this) {
		
		// Any exception, interruption included, ends the wait silently, and the unlock below still
		// runs.
		this.wait();
		
		}
		
		}
		
		catch (Exception e) {}
		
		DisplayManager.showPrevious();
	}
}
