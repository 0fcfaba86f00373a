package unnamed;

/**
 * A value after its caption, such as " JM: 100", that follows the user property of the key.
 */
public final class ValueLabel extends ChatItem implements ActionListener
{
    private final String caption;
    private final String key;

    public ValueLabel(String caption, String value, String key) {
        super(caption + value);
        this.caption = caption;
        this.key = key;
        UserProperties.addUserPropertiesListener(this);
    }

    public void onPropertyChanged(String name, Object value) {
        if (this.key.equals(name)) {
            this.setText(this.caption + value);
        }
    }
}
