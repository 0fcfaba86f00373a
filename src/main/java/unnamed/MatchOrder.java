package unnamed;

final class MatchOrder implements ActionListener {

    /**
     * Match ids in ascending order.
     */
    public final int compare(Object a, Object b) {
        return MathUtil.compareInt(((Integer) a).intValue(), ((Integer) b).intValue());
    }
}
