package unnamed;

/**
 * What a form item of a parameter stands for: the parameter's name and order, the item, and the
 * choices it offers (or null).
 */
public final class FilterBinding
{
    public final String name;
    public final int order;
    final Item2 item;
    final PaymentInfo choices;

    FilterBinding(String name, int order, Item2 item, PaymentInfo choices) {
        this.name = name;
        this.order = order;
        this.item = item;
        this.choices = choices;
    }
}
