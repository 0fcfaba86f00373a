package unnamed;

/**
 * A selectable sprite frame, such as a soft-key icon.
 */
public class IconButton extends IconItem
{
    public IconButton(Sprite sprite, int frame) {
        super(sprite);
        this.setIcon(frame);
        this.selectable = true;
    }
}
