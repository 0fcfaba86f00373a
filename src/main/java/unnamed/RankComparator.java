package unnamed;

public final class RankComparator implements ActionListener {
    /**
     * Indexed by gameType, so a type outside 0..7 throws. Types 3, 4, 2, 5, 6 and 7 rank 1 to 6;
     * the rest share MAX_VALUE and sort last.
     */
    private int[] seatOrder = new int[8];

    public RankComparator() {
        for (int i = 0; i < this.seatOrder.length; i++) {
            this.seatOrder[i] = Integer.MAX_VALUE;
        }
        this.seatOrder[3] = 1;
        this.seatOrder[4] = 2;
        this.seatOrder[2] = 3;
        this.seatOrder[5] = 4;
        this.seatOrder[6] = 5;
        this.seatOrder[7] = 6;
    }

    public final int compare(Object o1, Object o2) {
        SeatEntry first = (SeatEntry) o1;
        SeatEntry second = (SeatEntry) o2;
        TournamentInfo firstInfo = first.table.info;
        TournamentInfo infoB = second.table.info;
        int typePriorityA = firstInfo.gameType;
        int typePriorityB = infoB.gameType;
        
        // Order by game type priority first.
        int result = MathUtil.compareInt(this.seatOrder[typePriorityA], this.seatOrder[typePriorityB]);
        
        // The stack tie-break runs only when the first entry's settings kind is 2. It sorts
        // ascending.
        if (result == 0 && firstInfo.details.kind == 2) {
            result = MathUtil.compareLong(first.totalStack, second.totalStack);
        }
        
        if (result == 0) {
            // Next tie-break is the lower fee first.
            result = MathUtil.compareInt(first.feeCash, second.feeCash);
        }

        // Entries with more seats come first.
        if (result == 0) {
            // A null seat array counts as MAX_VALUE, so such entries sort before any entry that
            // has seats.
            int aStart = (firstInfo.members != null) ? firstInfo.members.length : Integer.MAX_VALUE;
            int bStart = (second.table.info.members != null) ? infoB.members.length : Integer.MAX_VALUE;
            result = MathUtil.compareInt(bStart, aStart);
        }

        return result;
    }
}
