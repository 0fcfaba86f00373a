package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * The canvas the screens are drawn on. It paints the top screen (and the screens under a
 * dialog), hands it the keys, pointer events and a tick every TICK milliseconds, all under the
 * one UI lock. It also keeps the command bars by id and the user's preferences.
 */
public final class DisplayManager extends Canvas implements Runnable
{
    public static final int TICK = 250;
    /** The preference: keep the screen lit. */
    public static final String BACKLIGHT = "backlight";
    private static final String PREFERENCES = "preferences";
    private static final Object lock = new Object();
    private static final Hashtable commandBars = new Hashtable();
    private static DisplayManager instance;
    private static Display display;
    private boolean running;

    private DisplayManager() {
        this.setFullScreenMode(true);
    }

    /** Puts the canvas on the display and starts the ticks. */
    public static void start(Display display, boolean fullScreen) {
        DisplayManager.display = display;
        if (instance == null) {
            instance = new DisplayManager();
            instance.running = true;
            new Thread(instance).start();
        }
        instance.setFullScreenMode(fullScreen);
        display.setCurrent(instance);
        applyBacklight();
    }

    /** Lights the screen for good when the backlight preference says so, else leaves it to the phone. */
    static void applyBacklight() {
        boolean on = instance != null && ((Boolean) instance.getValue(BACKLIGHT, Boolean.FALSE)).booleanValue();
        if (display != null) {
            display.flashBacklight(on ? Integer.MAX_VALUE : 0);
        }
    }

    /** Stops the ticks. */
    static void stop() {
        if (instance != null) {
            instance.running = false;
        }
    }

    public static DisplayManager getInstance() {
        return instance;
    }

    public static Display getDisplay() {
        return display;
    }

    /** Draws the user's eye before something that needs an answer: the backlight flashes. */
    public static void attractAttention() {
        if (getDisplay() != null) {
            getDisplay().flashBacklight(1000);
        }
    }

    public static Object getLock() {
        return lock;
    }

    public static int getScreenWidth() {
        return instance != null ? instance.getWidth() : 240;
    }

    public static int getScreenHeight() {
        return instance != null ? instance.getHeight() : 320;
    }

    /** Asks for the screen to be drawn again. */
    public static void requestRepaint() {
        if (instance != null) {
            instance.repaint();
        }
    }

    /** Shows a native screen (a text box) in place of the canvas. */
    public static void show(Displayable displayable) {
        if (display != null) {
            display.setCurrent(displayable);
        }
    }

    /** Brings the canvas back after a native screen. */
    public static void showPrevious() {
        if (display != null && instance != null) {
            display.setCurrent(instance);
        }
    }

    /** Moves the focus to the item on the top screen. */
    public static void focus(Item2 item) {
        synchronized (lock) {
            Item2 child = item;
            for (Item2 parent = item.parent; parent != null; child = parent, parent = parent.parent) {
                parent.focusChild(child);
            }
            if (!item.isFocusedInside()) {
                item.focusFirst(true);
            }
        }
        requestRepaint();
    }

    /** Edits the field's text in the phone's own editor; OK keeps the text, Cancel drops it. */
    public static void edit(final InputField field) {
        String title = field.label == null ? "" : field.label.getText();
        int size = field.maxLength > 0 ? field.maxLength : 255;
        final TextBox box = new TextBox(title, field.getValue(), size, field.constraints);
        final Command ok = new Command(MessageFormatter.get("_ok"), Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command(MessageFormatter.get("_cancel"), Command.CANCEL, 2));
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable shown) {
                if (command == ok) {
                    synchronized (lock) {
                        field.setValue(box.getString());
                        field.textField.refresh();
                    }
                }
                showPrevious();
            }
        });
        show(box);
    }

    public static void clearField(InputField field) {
        field.textField.clear();
    }

    /** Whether the item is on the screen at the top: shown, and in a container that is, up to it. */
    public static boolean isVisible(Item2 item) {
        Item2 root = item;
        while (root.parent != null && root.visible && (root.parent.children() == null || root.parent.children().contains(root))) {
            root = root.parent;
        }
        return root == Client.getTop();
    }

    /** Closes the screens above the last menu. */
    public static void resetScreens() {
        for (BaseScreen top = Client.getTop(); top != null && !(top instanceof MenuScreen); top = Client.getTop()) {
            top.close(0);
        }
    }

    public static CommandBar findCommandBar(int id) {
        return (CommandBar) commandBars.get(new Integer(id));
    }

    public static void storeCommandBar(CommandBar bar, int id, int unused) {
        commandBars.put(new Integer(id), bar);
    }

    /** The preference, or the default when it was never set. */
    public Object getValue(String key, Object defaultValue) {
        byte[] stored = AccountSettings.read(PREFERENCES, "1", key);
        if (stored == null || stored.length == 0) {
            return defaultValue;
        }
        String text = new String(stored, 1, stored.length - 1);
        switch (stored[0]) {
            case 'B':
                return new Boolean("true".equals(text));
            case 'I':
                return Integer.valueOf(text);
            default:
                return text;
        }
    }

    /** Stores a Boolean, Integer or String preference. */
    public void setValue(String key, Object value) {
        char type = value instanceof Boolean ? 'B' : value instanceof Integer ? 'I' : 'S';
        AccountSettings.write(PREFERENCES, "1", key, (type + String.valueOf(value)).getBytes());
    }

    protected void paint(Graphics g) {
        BaseScreen[] screens = Client.getStack();
        g.setColor(0x103958);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        int first = screens.length - 1;
        while (first > 0 && screens[first] instanceof Dialog) {
            first--;
        }
        synchronized (lock) {
            for (int i = Math.max(first, 0); i < screens.length; i++) {
                screens[i].paint(g);
            }
        }
    }

    protected void sizeChanged(int w, int h) {
        BaseScreen[] screens = Client.getStack();
        synchronized (lock) {
            for (int i = 0; i < screens.length; i++) {
                screens[i].relayout();
            }
        }
    }

    /** Arrows and fire as game actions (1, 2, 5, 6, 8); digits, letters and soft keys as they are. */
    private int translate(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9' || keyCode == '*' || keyCode == '#' || keyCode == BaseScreen.KEY_LEFT_SOFT || keyCode == BaseScreen.KEY_RIGHT_SOFT
                || keyCode == -8) {
            return keyCode;
        }
        int action = 0;
        try {
            action = this.getGameAction(keyCode);
        }
        catch (IllegalArgumentException ex) {
        }
        return action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE ? action : keyCode;
    }

    /** Hands a key (pointer is false) or pointer event of the given kind to the top screen. */
    private void dispatch(boolean pointer, int kind, int keyCodeOrX, int y) {
        BaseScreen top = Client.getTop();
        if (top == null) {
            return;
        }
        synchronized (lock) {
            PointerEvent e = new PointerEvent(keyCodeOrX, y);
            int key = this.translate(keyCodeOrX);
            if (kind == 0) {
                if (pointer) {
                    top.onPointerPressed(e);
                }
                else {
                    top.onKeyPressed(key);
                }
            }
            else if (kind == 1) {
                if (pointer) {
                    top.onPointerReleased(e);
                }
                else {
                    top.onKeyReleased(key);
                }
            }
            else if (pointer) {
                top.onPointerDragged(e);
            }
            else {
                top.onKeyRepeated(key);
            }
        }
        this.repaint();
    }

    protected void keyPressed(int keyCode) {
        this.dispatch(false, 0, keyCode, 0);
    }

    protected void keyReleased(int keyCode) {
        this.dispatch(false, 1, keyCode, 0);
    }

    protected void keyRepeated(int keyCode) {
        this.dispatch(false, 2, keyCode, 0);
    }

    protected void pointerPressed(int x, int y) {
        this.dispatch(true, 0, x, y);
    }

    protected void pointerReleased(int x, int y) {
        this.dispatch(true, 1, x, y);
    }

    protected void pointerDragged(int x, int y) {
        this.dispatch(true, 2, x, y);
    }

    /** Ticks the top screen. */
    public void run() {
        long last = System.currentTimeMillis();
        while (this.running) {
            try {
                Thread.sleep(TICK);
            }
            catch (InterruptedException ex) {
            }
            long now = System.currentTimeMillis();
            BaseScreen top = Client.getTop();
            if (top != null) {
                synchronized (lock) {
                    top.onTick((int) (now - last));
                }
                this.repaint();
            }
            last = now;
        }
    }
}
