package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A screen the game draws itself (drawGameState) and runs a frame at each tick (gameUpdate). Under
 * the drawing it shows the options (each bound to a digit key) and the last line of the table's
 * log. Keys and taps go to the handleXxx hooks; an option's key, an option or a closed question
 * go to onAction: 1 with the option, 2 with the question, whose id is then the answer. The left
 * soft key opens the game menu (Menu.forTable), the right one the table's menu 4095.
 */
public abstract class BaseCanvas extends BaseScreen
{
    private Object[] optionLabels = new Object[0];
    private int[] optionIds = new int[0];
    private int[] optionKeys = new int[0];
    final Vector log = new Vector();
    private Dialog dialog;

    public BaseCanvas() {
        super();
        this.titleItem.visible = false;
        this.bgColor = 0x103958;
    }

    /** One frame: elapsed milliseconds since the last. */
    protected abstract void gameUpdate(int elapsed);

    protected abstract void drawGameState(Graphics g);

    public abstract void onAction(int code, Item2 item);

    public boolean handleKeyPressed(int key) {
        return false;
    }

    public boolean handleKeyReleased(int key) {
        return false;
    }

    public boolean handleKeyRepeated(int key) {
        return false;
    }

    public boolean handlePointerPressed(PointerEvent e) {
        return false;
    }

    public boolean handlePointerReleased(PointerEvent e) {
        return false;
    }

    /** An option's label: its key's number and its text. */
    public static String option(String number, String key) {
        return number + " " + MessageFormatter.get(key);
    }

    /** Shows the options, each pressed by its key (49 '1', 51 '3' ...). */
    public void setOptions(Object[] labels, int[] ids, int[] keys, boolean shown) {
        this.optionLabels = labels;
        this.optionIds = ids;
        this.optionKeys = keys;
        this.repaintAll();
    }

    public void clearButtons() {
        this.setOptions(new Object[0], new int[0], new int[0], false);
    }

    /** Adds a line to the table's log (moves, draw offers, results). */
    public void addLog(String text) {
        this.log.addElement(text);
        this.repaintAll();
    }

    /** Asks something; each label closes the question with its id, back with -1. */
    public void showPrompt(String title, String text, String[] labels, int[] ids, int width) {
        this.show(Client.createDialog(title, text, labels, ids, this, 0, -1, -17, 0));
    }

    /** A message that closes with id when it is answered or after timeout milliseconds. */
    public void showMessage(String title, String text, int id, int timeout) {
        this.show(Client.createDialog(title, text, new String[] { "_ok" }, new int[] { id }, this, 0, id, -17, timeout));
    }

    /** A question with the button that answers id and more buttons; back answers -1. */
    public void showMessageBox(String question, String button, String[] labels, int[] ids, int id, int key) {
        String[] allLabels = new String[labels.length + 1];
        int[] allIds = new int[ids.length + 1];
        allLabels[0] = button;
        allIds[0] = id;
        System.arraycopy(labels, 0, allLabels, 1, labels.length);
        System.arraycopy(ids, 0, allIds, 1, ids.length);
        this.showPrompt("_confirmation", question, allLabels, allIds, 0);
    }

    public void showError(String text) {
        Client.showError(text);
    }

    private void show(Dialog question) {
        this.closeDialog();
        this.dialog = question;
        Client.showScreen(question, false, Client.defaultTransition, true);
    }

    /** Takes away the question the canvas shows, if any. */
    public void closeDialog() {
        Dialog shown = this.dialog;
        this.dialog = null;
        if (shown != null) {
            Client.close(shown);
        }
    }

    /** Shows the canvas's view (0, the board, is the one it has) on top. */
    public void switchScreen(int view) {
        Client.showScreen(this, true, Client.defaultTransition, true);
    }

    public void repaintRect(int x, int y, int width, int height) {
        DisplayManager.requestRepaint();
    }

    public void repaintAll() {
        DisplayManager.requestRepaint();
    }

    protected void paint(Graphics g) {
        g.setColor(this.bgColor);
        g.fillRect(this.x, this.y, this.width, this.height);
        this.drawGameState(g);
        Font2 font = StringResources.getFont(2);
        int line = font.getHeight();
        g.setClip(0, 0, this.width, this.height);
        for (int i = 0; i < this.optionLabels.length; i++) {
            // The '1' option on the left, the '3' one on the right, as the keys lie.
            String text = this.optionLabels[i].toString();
            int x = this.optionKeys[i] == 49 ? 2 : this.width - 2 - font.getStringWidth(text);
            font.drawString(g, x, this.height - 2 * line, 0, text, 0xFFFF00);
        }
        if (!this.log.isEmpty()) {
            font.drawString(g, 2, this.height - line, 0, MessageFormatter.get((String) this.log.lastElement()));
        }
    }

    protected void onTick(int elapsed) {
        this.gameUpdate(elapsed);
    }

    private boolean pressOption(int key) {
        for (int i = 0; i < this.optionKeys.length; i++) {
            if (this.optionKeys[i] == key) {
                ActionButton pressed = new ActionButton();
                pressed.setId(this.optionIds[i]);
                this.onAction(1, pressed);
                return true;
            }
        }
        return false;
    }

    public boolean onKeyPressed(int key) {
        if (key == KEY_LEFT_SOFT) {
            Client.showScreen(Menu.forTable(), true, Client.defaultTransition, true);
            return true;
        }
        if (key == KEY_RIGHT_SOFT) {
            Client.showScreenById(4095, true, Client.defaultTransition, true);
            return true;
        }
        return this.pressOption(key) || this.handleKeyPressed(key);
    }

    public boolean onKeyReleased(int key) {
        return this.handleKeyReleased(key);
    }

    public boolean onKeyRepeated(int key) {
        return this.handleKeyRepeated(key);
    }

    public boolean onPointerPressed(PointerEvent e) {
        return this.handlePointerPressed(e);
    }

    public boolean onPointerReleased(PointerEvent e) {
        if (e.y >= this.height - 2 * StringResources.getFont(2).getHeight() && this.optionKeys.length > 0) {
            return this.pressOption(e.x < this.width / 2 ? 49 : 51);
        }
        return this.handlePointerReleased(e);
    }

    /** A question or screen the canvas listens to closed: onAction 2 with it, its id its answer. */
    public void onEvent(int code, Item2 source, Item2 target) {
        if (code == 2) {
            if (target == this.dialog) {
                this.dialog = null;
            }
            target.setId(((BaseScreen) target).resultCode);
            this.onAction(2, target);
        }
    }
}
