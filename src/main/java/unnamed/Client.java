package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The screen stack and the dialogs. The top screen is the one shown and the one that gets the
 * keys. Screens are known by id: getScreen asks the application controller (the one instance of
 * this class) to create one it hasn't seen yet.
 */
public abstract class Client
{
    /** The transition to show a screen with; every screen simply appears. */
    public static final int defaultTransition = 0;
    private static Client instance;
    private static final Vector stack = new Vector();
    private static final Hashtable screens = new Hashtable();
    private static Dialog progress;

    protected Client() {
        instance = this;
    }

    /** The application controller. */
    public static Client getInstance() {
        return instance;
    }

    /** The screen with this id, made new; null for an id the controller has no screen for. */
    public abstract BaseScreen createScreen(int id);

    /** The command bar of a screen, made new. */
    protected abstract CommandBar createCommandBar();

    /** The screen on top, or null. */
    public static BaseScreen getTop() {
        synchronized (DisplayManager.getLock()) {
            return stack.isEmpty() ? null : (BaseScreen) stack.lastElement();
        }
    }

    /** The screens from the bottom of the stack to the top. */
    static BaseScreen[] getStack() {
        synchronized (DisplayManager.getLock()) {
            BaseScreen[] all = new BaseScreen[stack.size()];
            stack.copyInto(all);
            return all;
        }
    }

    /** The screen with this id that is known or on the stack, or null. */
    public static BaseScreen findScreen(int id) {
        synchronized (DisplayManager.getLock()) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                BaseScreen screen = (BaseScreen) stack.elementAt(i);
                if (screen.getId() == id) {
                    return screen;
                }
            }
            return (BaseScreen) screens.get(new Integer(id));
        }
    }

    /** The screen with this id; the controller creates it the first time. */
    public static BaseScreen getScreen(int id) {
        BaseScreen screen = findScreen(id);
        if (screen == null && instance != null) {
            screen = instance.createScreen(id);
            register(screen, null);
        }
        return screen;
    }

    /** Makes the screen known under its id. */
    public static void register(BaseScreen screen, String title) {
        if (screen != null) {
            synchronized (DisplayManager.getLock()) {
                screens.put(new Integer(screen.getId()), screen);
            }
        }
    }

    /** Forgets the screen: the next getScreen of its id makes a new one. */
    public static void unregister(BaseScreen screen) {
        synchronized (DisplayManager.getLock()) {
            if (screens.get(new Integer(screen.getId())) == screen) {
                screens.remove(new Integer(screen.getId()));
            }
        }
    }

    /** Names who hears the screen close: the owner when it is a listener. */
    public static void setListener(BaseScreen screen, Object owner) {
        if (screen != null && owner instanceof ActionListener) {
            screen.setListener((ActionListener) owner);
        }
    }

    /** Puts the screen on top (moving it there if it is lower in the stack). */
    public static void showScreen(BaseScreen screen, boolean keep, int transition, boolean focus) {
        if (screen == null) {
            return;
        }
        BaseScreen covered;
        synchronized (DisplayManager.getLock()) {
            covered = getTop();
            if (covered == screen) {
                return;
            }
            stack.removeElement(screen);
            stack.addElement(screen);
            screen.relayout();
        }
        if (covered != null) {
            covered.onShow(false);
        }
        screen.onShow(true);
        DisplayManager.requestRepaint();
    }

    public static void showScreenById(int id, boolean keep, int transition, boolean focus) {
        showScreen(getScreen(id), keep, transition, focus);
    }

    /** Shows the screen with this id; its listener, when given, hears it close. */
    public static void openScreen(int id, ActionListener listener, boolean keep) {
        BaseScreen screen = getScreen(id);
        setListener(screen, listener);
        showScreen(screen, keep, defaultTransition, true);
    }

    /** Makes the screen the only one on the stack. */
    public static void setRoot(BaseScreen screen, boolean focus) {
        BaseScreen[] old = getStack();
        synchronized (DisplayManager.getLock()) {
            stack.removeAllElements();
        }
        for (int i = old.length - 1; i >= 0; i--) {
            if (old[i] != screen) {
                old[i].onShow(false);
                old[i].onHide();
            }
        }
        showScreen(screen, true, defaultTransition, focus);
    }

    /** Takes the screen off the stack; the one under it comes on top. */
    static void close(BaseScreen screen) {
        boolean wasTop;
        synchronized (DisplayManager.getLock()) {
            wasTop = getTop() == screen;
            if (!stack.removeElement(screen)) {
                return;
            }
        }
        if (wasTop) {
            screen.onShow(false);
        }
        screen.onHide();
        BaseScreen top = getTop();
        if (wasTop && top != null) {
            top.relayout();
        }
        DisplayManager.requestRepaint();
    }

    /** Closes the screen with this id and all above it. */
    public static void closeTo(int id, boolean focus) {
        BaseScreen target = findScreen(id);
        while (target != null && getStack().length > 0) {
            BaseScreen top = getTop();
            top.close(0);
            if (top == target) {
                return;
            }
        }
    }

    public static Dialog createDialog(String title, String text) {
        return new Dialog(title, text);
    }

    /**
     * A dialog with a button a label, each closing it with the matching value; back closes it with
     * backValue. mode is kept in exitMode and commandBarId names the soft keys.
     */
    public static Dialog createDialog(String title, String text, String[] labels, int[] values, ActionListener listener,
            int mode, int backValue, int commandBarId, int timeout) {
        Dialog dialog = new Dialog();
        dialog.setup(title, text, labels, values, backValue);
        dialog.exitMode = mode;
        dialog.timeout = timeout;
        dialog.commandBar = DisplayManager.findCommandBar(commandBarId);
        dialog.setListener(listener);
        return dialog;
    }

    /** A dialog with these buttons; each closes it with its id. */
    public static Dialog createDialog(String title, String text, ActionButton[] buttons, ActionListener listener,
            int mode, int backValue, int commandBarId) {
        Dialog dialog = new Dialog();
        dialog.setup(title, text, buttons, backValue);
        dialog.exitMode = mode;
        dialog.commandBar = DisplayManager.findCommandBar(commandBarId);
        dialog.setListener(listener);
        return dialog;
    }

    public static Dialog showDialog(String title, String text, String[] labels, int[] values, ActionListener listener,
            int mode, int backValue, int commandBarId, int timeout) {
        Dialog dialog = createDialog(title, text, labels, values, listener, mode, backValue, commandBarId, timeout);
        showScreen(dialog, false, defaultTransition, true);
        return dialog;
    }

    /** As the other showDialog, and the dialog gets the id. */
    public static Dialog showDialog(String title, String text, String[] labels, int[] values, ActionListener listener,
            int mode, int backValue, int commandBarId, int timeout, int id) {
        Dialog dialog = createDialog(title, text, labels, values, listener, mode, backValue, commandBarId, timeout);
        dialog.setId(id);
        showScreen(dialog, false, defaultTransition, true);
        return dialog;
    }

    /** A message with an OK button. */
    public static Dialog showDialog(String title, String text, ActionListener listener) {
        return showDialog(title, text, new String[] { "_ok" }, new int[] { 1 }, listener, 0, 0, -17, 0);
    }

    /** A message with an OK button that closes by itself after timeout milliseconds. */
    public static Dialog showDialog(String title, String text, ActionListener listener, int timeout) {
        return showDialog(title, text, new String[] { "_ok" }, new int[] { 1 }, listener, 0, 0, -17, timeout);
    }

    public static Dialog showMessage(String text) {
        return showDialog("_info", text, null);
    }

    public static Dialog showMessage(String text, ActionListener listener) {
        return showDialog("_info", text, listener);
    }

    public static Dialog showError(String text) {
        return showDialog("_err", text, null);
    }

    /** A wait message without buttons, on top until hideProgress. */
    public static void showProgress(String text, ActionListener listener) {
        hideProgress();
        Dialog dialog = createDialog(null, text == null ? "" : text, new String[0], new int[0], listener, 0, 0, -17, 0);
        progress = dialog;
        showScreen(dialog, false, defaultTransition, true);
    }

    public static void hideProgress() {
        Dialog dialog = progress;
        progress = null;
        if (dialog != null) {
            close(dialog);
        }
    }
}
