/*
 * Exercises the UI toolkit on the booted device without using the screen stack. It covers a Layout
 * grid painted into an off-screen Image and read back pixel by pixel, focus movement and
 * activation through key codes on a Form2, an InputField's length limit and editing keys, Label
 * wrapping, and message key translation. pixel masks off the alpha byte so comparisons use plain
 * RGB values.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolkitTest {

    @BeforeClass
    public static void boot() throws Exception {
        Device.boot();
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * An empty-text ChatItem with a fixed height of 20, so its painted area is just its background
     * colour.
     */
    private static ChatItem cell(int color) {
        ChatItem item = new ChatItem("");
        item.setBackgroundColor(color);
        item.setHeight(20);
        return item;
    }

    @Test
    public void gridItemsPaintInTheirCells() {
        // Columns of 40 and FILL across a form width of 100 give widths of 40 and 60. The rows FIT
        // the 20-high cells and then take 30, so the grid is 20 + 30 = 50 high. place takes the
        // column first, then the row.
        Layout grid = new Layout(new int[] { 40, Layout.FILL }, new int[] { Layout.FIT, 30 });
        grid.place(cell(0xFF0000), 0, 0);
        grid.place(cell(0x00FF00), 1, 0);
        grid.place(cell(0x0000FF), 0, 1);
        Form2 form = new Form2();
        form.add(new ChatItem("header"));
        form.add(grid);
        form.setBounds(0, 0, 100, 120);
        // The header item sits above the grid, so pixel rows are measured from getY rather than
        // from 0.
        int top = grid.getY();
        assertEquals(100, grid.getWidth());
        assertEquals(50, grid.getHeight());

        Image image = Image.createImage(100, 120);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 100, 120);
        form.paint(g);
        // x = 20 lies in column 0 and x = 70 in column 1 (40 to 100). top + 10 falls in row 0 (0
        // to 20) and top + 30 in row 1 (20 to 50).
        assertEquals(0xFF0000, pixel(image, 20, top + 10));
        assertEquals(0x00FF00, pixel(image, 70, top + 10));
        assertEquals(0x0000FF, pixel(image, 20, top + 30));
        // No item was placed at column 1, row 1, so the white fill shows through.
        assertEquals("the empty cell stays unpainted", 0xFFFFFF, pixel(image, 70, top + 30));
    }

    @Test
    public void keysMoveFocusOverSelectableItemsAndFireActivates() {
        final Vector events = new Vector();
        ActionButton first = new ActionButton("_yes");
        first.setId(1);
        ActionButton hidden = new ActionButton("hidden");
        hidden.setVisible(false);
        ActionButton disabled = new ActionButton("off");
        disabled.setEnabled(false);
        ActionButton last = new ActionButton("_no");
        last.setId(4);
        Form2 form = new Form2();
        // add returns the form, so the calls chain.
        form.add(first).add(new ChatItem("text")).add(hidden).add(disabled).add(last);
        form.setListener(new ActionListener() {
            public void onEvent(int code, Item2 source, Item2 target) {
                events.addElement(new int[] { code, target.getId() });
            }
        });
        form.setBounds(0, 0, 100, 200);

        // Key 6 moves focus to the next selectable item. From the first button it skips the label
        // and the hidden and disabled buttons to reach last, and at the end it returns false
        // rather than wrapping.
        assertTrue(form.onKeyPressed(6));
        assertTrue(first.isFocused());
        assertTrue(form.onKeyPressed(6));
        assertFalse(first.isFocused());
        assertTrue("label, hidden and disabled items are skipped", last.isFocused());
        assertFalse("no wrap past the last item", form.onKeyPressed(6));
        // Key 8 fires the focused item, sending one event with code 1 and the target's id 4; key 1
        // then moves focus back to first.
        assertTrue(form.onKeyPressed(8));
        assertEquals(1, events.size());
        assertArrayEquals(new int[] { 1, 4 }, (int[]) events.elementAt(0));
        assertTrue(form.onKeyPressed(1));
        assertTrue(first.isFocused());
    }

    @Test
    public void inputFieldTakesTypedTextUpToItsMaximum() {
        final Vector changes = new Vector();
        InputField field = new InputField();
        // With a maximum of 3, the fourth typed character 'd' is dropped and sends no change.
        // Three events arrive, the first with code 13.
        field.setMaxLength(3);
        field.setListener(new ActionListener() {
            public void onEvent(int code, Item2 source, Item2 target) {
                changes.addElement(new Integer(code));
            }
        });
        assertTrue(field.focusFirst(true));
        for (char c = 'a'; c <= 'd'; c++) {
            field.onKeyPressed(c);
        }
        assertEquals("abc", field.textField.getValue());
        assertEquals(3, changes.size());
        assertEquals(new Integer(13), changes.elementAt(0));
        // Key -8 deletes the character before the caret ("abc" becomes "ab"), key 2 moves the
        // caret one place left, and 'x' is inserted there, giving "axb".
        field.onKeyPressed(-8);
        field.onKeyPressed(2);
        field.onKeyPressed('x');
        assertEquals("axb", field.textField.getValue());
    }

    @Test
    public void labelWrapsAtItsWidth() {
        Label label = new Label("one two three four");
        Font2 font = label.getFont();
        int wide = label.getPreferredWidth();
        // At its preferred width the whole text fits on one line, one font height tall.
        assertEquals(font.getHeight(), label.getPreferredHeight(wide));
        // One pixel wider than "three four" is still too narrow for the whole text. Wrapping gives
        // two lines, starting with "one two", and the preferred height doubles; with wrapping off
        // it stays at one line.
        int narrow = font.getStringWidth("three four") + 1;
        Vector lines = ChatItem.wrap(label.getText(), font, narrow, true);
        assertEquals(2, lines.size());
        assertEquals("one two", lines.elementAt(0));
        assertEquals(2 * font.getHeight(), label.getPreferredHeight(narrow));
        label.setWrap(false);
        assertEquals(font.getHeight(), label.getPreferredHeight(narrow));
    }

    @Test
    public void stringsTranslateKeysInTextAndFillPlaceholders() {
        // Each word starting with an underscore is replaced by its translation when the key
        // exists. Punctuation around it stays, and an unknown key is left as written.
        assertEquals("Main menu: Play!", MessageFormatter.get("_mainmenu: _play!"));
        assertEquals("_nosuchkey stays", MessageFormatter.get("_nosuchkey stays"));
        // format fills the key's placeholders in order with 3 and 10.
        assertEquals("Nick (3 to 10 characters):", MessageFormatter.format("_nickfmtinfo", new String[] { "3", "10" }));
        assertEquals("Play", new Label("_play").getText());
    }
}
