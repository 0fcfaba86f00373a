package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The program as the phone starts it: it binds the display and the platform calls, loads the
 * strings, sprites and fonts, shows the splash screen (screen 2) and starts the session with
 * the server, whose login screens the application controller makes.
 */
public final class GameMidlet extends MIDlet
{
    private boolean started;

    protected void startApp() {
        if (this.started) {
            return;
        }
        this.started = true;
        Logger.bind(this);
        try {
            MessageFormatter.load("en");
        }
        catch (IOException ex) {
            Logger.error("no strings: " + ex);
        }
        StringResources.load();
        DisplayManager.start(Display.getDisplay(this), true);
        Dialog splash = new Dialog(!Logger.hasPointerEvents());
        splash.setId(2);
        Client.register(splash, null);
        Client.showScreen(splash, true, Client.defaultTransition, true);
        new GameApplication();
        bootstrap();
        AppSession.start();
    }

    /**
     * _mgamount is parsed as an integer, so a non-numeric text throws here and stops the rest of
     * startup.
     */
    private static void bootstrap() {System.out.println("Bootstrap initialization...");GameService.registerOperations();RoomRegistry.init();TournamentService.init();AppConfig.mgAmount = Integer.parseInt(MessageFormatter.get("_mgamount"));Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);StringResources.getFont(3).setFont(font);StringResources.getFont(4).setFont(font);DisplayManager.start(DisplayManager.getDisplay(), true);RoomRegistry.loadRooms();}

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        DisplayManager.stop();
    }
}
