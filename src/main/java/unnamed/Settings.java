package unnamed;

/**
 * Plain settings holder with no encode or decode of its own; boxed fields are null when unset.
 */
public final class Settings {

    public Integer minWidth;
    public Integer minHeight;
    public Range[] ranges;
    public Integer maxWidth;
    public Boolean wrap;
    public Integer gap;
    public Integer margin;
    public Integer padding;
    public Integer spacingX;
    public Integer spacingY;
    public Integer align;
    public int[] weights;
    public byte[] blob;
    public Integer flags;
    public Integer rows;
    public Integer cols;
    public Pair bounds;
}
