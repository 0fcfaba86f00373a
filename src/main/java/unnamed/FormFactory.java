/*
 * Builds screens and form rows. showSnapshot turns image bytes into a picture scaled to screen
 * width and shows it on its own screen. The static builders create a label and an input field,
 * wrap them in a layout group, add that group to the container they are given, and return the
 * field so the caller can read or fill it later. The two login checks look only at the stored
 * login.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FormFactory implements ActionListener {
    FormFactory(byte var1) {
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
            Client.setListener(form, (ActionListener) null);
            Client.showScreen(form, false, Client.defaultTransition, true);
        }
    }

    public static InputField createLabeledRow(Form2 var0, String var1, int var2) {
        Form2 var4 = new Form2();
        Label var5 = new Label(var1);
        var5.setAlign(var2);
        Form2 var3;
        (var3 = new Form2()).setFocusable(false);
        var3.setAlign(33);
        // The caption has already gone to the Label, so the field starts with empty text.
        var1 = "";
        InputField var6 = new InputField(var1);
        var6.setAlign(6);
        var6.setMaxLength(255);
        var6.label = var5;
        // Four fifths of the screen width, for example (240 << 2) / 5 = 192 pixels.
        var6.setWidth((DisplayManager.getScreenWidth() << 2) / 5);
        var6.setConstraints(1);
        var6.setRows(5);
        var6.setInputModes(new int[]{5, 1, 4});
        var3.add(var6);
        var4.add(var5).add(var3);
        var0.add(new ItemGroup(var4));
        return var6;
    }

    public static InputField createInfoRow(Form2 var0, String var1, String var2) {
        Label var4 = new Label(var1);
        InputField var5;
        (var5 = new InputField("")).label = var4;
        var5.setAlign(3);
        var5.setMaxLength(10);
        var5.setEditable(false);
        // The read-only field is ten text lines tall, although it holds at most ten characters.
        var5.setHeight(10 * var5.getFont().getHeight());
        var5.setInputModes(new int[]{1, 0, 5, 4});
        Form2 var3 = new Form2();
        // The optional header label is added only when var2 is non-null, and it goes above the
        // caption and the field.
        if (var2 != null) {
            var3.add((Item2) (new Label(var2)));
        }

        var3.add(var4);
        var3.add(var5);
        ItemGroup var6 = new ItemGroup(var3);
        var6.setPadding(1, 1, 1, 2);
        var0.add((Item2) var6);
        return var5;
    }

    public static ActionButton createNamedItem(String var0, int var1) {
        ActionButton var2;
        (var2 = MainScreenController.createText(var0)).setId(var1);
        var2.setAlign(3);
        return var2;
    }

    public static boolean hasAtSign() {
        return AccountSettings.getLogin().indexOf('@') != -1;
    }

    public static boolean isPlainLogin() {
        // An empty login gives false, and so does a login that contains '@'.
        return (AccountSettings.getLogin().length() > 0) && !hasAtSign();
    }

}
