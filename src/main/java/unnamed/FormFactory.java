/*
 * Builds screens and form rows. showSnapshot turns image bytes into a picture scaled to screen
 * width and shows it on its own screen. The static builders create a label and an input field,
 * wrap them in a layout group, add that group to the container they are given, and return the
 * field so the caller can read or fill it later. The two login checks look only at the stored
 * login.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class FormFactory implements ActionListener {
    FormFactory(byte unused) {
    }

    public FormFactory() {
    }

    public final void showSnapshot(byte[] data) {
        // Null or empty data does nothing. Bytes that Image.createImage cannot decode throw an
        // exception before anything is shown.
        if (data != null && data.length > 0) {
            SnapshotForm form = new SnapshotForm();
            System.out.println("test#1: " + data.length);
            Image image = Image.createImage(data, 0, data.length);
            System.out.println("test#2");
            // Scales the image to two thirds of the screen width, for example (240 << 1) / 3 = 160
            // pixels on a 240-pixel screen.
            Item2 item = new PictureItem(ImageScaler.scale(image, (DisplayManager.getScreenWidth() << 1) / 3, -1));
            System.out.println("test#3");
            item.setAlign(3);
            MainScreenController.getOrCreateCommandBar(-14);
            form.setContent(item, "Snapshot", 545454548, -14);
            form.relayout();
            System.out.println("test#4");
            // Both showScreen overloads are called in this order, as the other screens in this
            // code do.
            Client.setListener(form, null);
            Client.showScreen(form, false, Client.defaultTransition, true);
        }
    }

    public static InputField createLabeledRow(Form2 container, String caption, int labelAlign) {
        Form2 row = new Form2();
        Label label = new Label(caption);
        label.setAlign(labelAlign);
        Form2 fieldBox;
        (fieldBox = new Form2()).setFocusable(false);
        fieldBox.setAlign(33);
        // The caption has already gone to the Label, so the field starts with empty text.
        InputField field = new InputField("");
        field.setAlign(6);
        field.setMaxLength(255);
        field.label = label;
        // Four fifths of the screen width, for example (240 << 2) / 5 = 192 pixels.
        field.setWidth((DisplayManager.getScreenWidth() << 2) / 5);
        field.setConstraints(TextField.EMAILADDR);
        field.setRows(5);
        field.setInputModes(new int[]{5, 1, 4});
        fieldBox.add(field);
        row.add(label).add(fieldBox);
        container.add(new ItemGroup(row));
        return field;
    }

    public static InputField createInfoRow(Form2 container, String caption, String header) {
        Label label = new Label(caption);
        InputField field;
        (field = new InputField("")).label = label;
        field.setAlign(3);
        field.setMaxLength(10);
        field.setEditable(false);
        // The read-only field is ten text lines tall, although it holds at most ten characters.
        field.setHeight(10 * field.getFont().getHeight());
        field.setInputModes(new int[]{1, 0, 5, 4});
        Form2 column = new Form2();
        // The optional header label is added only when header is non-null, and it goes above the
        // caption and the field.
        if (header != null) {
            column.add(new Label(header));
        }

        column.add(label);
        column.add(field);
        ItemGroup group = new ItemGroup(column);
        group.setPadding(1, 1, 1, 2);
        container.add(group);
        return field;
    }

    public static ActionButton createNamedItem(String text, int id) {
        ActionButton button;
        (button = MainScreenController.createText(text)).setId(id);
        button.setAlign(3);
        return button;
    }

    public static boolean hasAtSign() {
        return AccountSettings.getLogin().indexOf('@') != -1;
    }

    public static boolean isPlainLogin() {
        // An empty login gives false, and so does a login that contains '@'.
        return (AccountSettings.getLogin().length() > 0) && !hasAtSign();
    }

}
