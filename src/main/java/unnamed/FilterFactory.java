package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.TextField;

/**
 * The form items of parameters (a table's settings, a list's filters): a choice for a parameter
 * the game offers choices for, a check box for a yes-or-no value, else a field (digits only for a
 * number). Each item is bound, in a table of the form, to what it stands for, so the values can be
 * read back as parameters.
 */
public final class FilterFactory
{
    /** The index of the choice the last choice item was made with. */
    public static int selectedIndex;

    private FilterFactory() {
    }

    /** The item for the parameter, with its caption ("_param" and its name), bound in items. */
    public static Item2 createFilterItem(SeatInfo definition, Hashtable items, PaymentInfo choices) {
        FilterValue value = definition.value == null ? new FilterValue() : definition.value;
        String caption = "_param" + definition.name;
        Item2 item;
        Item2 shown;
        int choice = -1;
        for (int i = 0; choices != null && i < choices.keys.length; i++) {
            if (choices.keys[i].equals(definition.name)) {
                choice = i;
            }
        }
        if (choice >= 0) {
            String[] labels = new String[choices.labels.size()];
            choices.labels.copyInto(labels);
            ChoiceField field = new ChoiceField(labels);
            selectedIndex = Math.max(0, choices.ids.indexOf(value.number));
            field.setSelectedIndex(selectedIndex);
            Form2 box = new Form2();
            box.add(new Label(caption));
            box.add(field);
            item = field;
            shown = box;
        }
        else if (value.flag != null) {
            item = new CheckBox(caption, value.flag.booleanValue());
            shown = item;
        }
        else {
            InputField field = new InputField(value.number != null ? value.number.toString() : value.text == null ? "" : value.text);
            field.setTitle(caption);
            if (value.number != null) {
                field.setConstraints(TextField.NUMERIC);
            }
            item = field;
            shown = item;
        }
        items.put(item, new FilterBinding(definition.name, definition.order, item, choices));
        return shown;
    }

    /** The value the bound item holds now. */
    public static FilterValue createValue(FilterBinding binding) {
        FilterValue value = new FilterValue();
        if (binding.item instanceof ChoiceField) {
            value.number = (Integer) binding.choices.ids.elementAt(((ChoiceField) binding.item).selectedIndex);
        }
        else if (binding.item instanceof CheckBox) {
            value.flag = new Boolean(((CheckBox) binding.item).isChecked());
        }
        else {
            InputField field = (InputField) binding.item;
            field.textField.commitValue();
            if ((field.constraints & TextField.CONSTRAINT_MASK) == TextField.NUMERIC) {
                value.number = new Integer(field.hasValue() ? Integer.parseInt(field.getValue()) : 0);
            }
            else {
                value.text = field.getValue();
            }
        }
        return value;
    }

    /** The form of the parameters: each one's item, the saved value first, then the group of its choice. */
    public static void addItems(Form2 form, Hashtable items, ParameterSnapshot[] data, FilterList saved, PaymentInfo choices) {
        for (int i = 0; data != null && i < data.length; i++) {
            form.add(createFilterItem(restore(data[i].filter, saved), items, choices));
            if (data[i].groups.length > selectedIndex) {
                SeatInfo[] group = data[i].groups[selectedIndex].items;
                for (int j = 0; j < group.length; j++) {
                    form.add(createFilterItem(restore(group[j], saved), items, choices));
                }
            }
        }
    }

    private static SeatInfo restore(SeatInfo definition, FilterList saved) {
        for (int i = 0; saved != null && saved.items != null && i < saved.items.length; i++) {
            if (saved.items[i].name.equals(definition.name)) {
                definition.value = saved.items[i].value;
            }
        }
        return definition;
    }

    /** The parameters as the form's items hold them. */
    public static SeatInfo[] collect(Hashtable items) {
        Vector all = new Vector();
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            FilterBinding binding = (FilterBinding) e.nextElement();
            all.addElement(new SeatInfo(binding.name, createValue(binding), binding.order));
        }
        SeatInfo[] parameters = new SeatInfo[all.size()];
        all.copyInto(parameters);
        return parameters;
    }
}
