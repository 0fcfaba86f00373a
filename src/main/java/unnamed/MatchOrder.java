package unnamed;

final class MatchOrder implements ActionListener {

    /**
     * The result depends only on whether a is 1: 1 gives 1, anything else gives -1.
     */
    public final int compare(Object a, Object b) {
        return ((Integer) a).intValue() != 1 ? -1 : 1;
    }
}
