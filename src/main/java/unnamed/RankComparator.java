/*
 * Comparator for SeatEntry objects in a tournament list: game-type rank first, then start time
 * when the first entry's kind is 2, then cash fee ascending, then seat count descending.
 */
package unnamed;

public final class RankComparator implements ActionListener {
    /**
     * Lower rank sorts first: type 3, then 4, 2, 5, 6, 7. Types 0 and 1 keep Integer.MAX_VALUE and
     * sort last; the game type indexes this array, so it must lie in 0..7.
     */
    private int[] typeRank = new int[8];

    public RankComparator() {
        for (int i = 0; i < this.typeRank.length; i++) {
            this.typeRank[i] = Integer.MAX_VALUE;
        }
        this.typeRank[3] = 1;
        this.typeRank[4] = 2;
        this.typeRank[2] = 3;
        this.typeRank[5] = 4;
        this.typeRank[6] = 5;
        this.typeRank[7] = 6;
    }

    public final int compare(Object o1, Object o2) {
        SeatEntry first = (SeatEntry) o1;
        SeatEntry second = (SeatEntry) o2;
        TournamentInfo firstInfo = first.tournament.info;
        TournamentInfo secondInfo = second.tournament.info;
        int firstType = firstInfo.gameType;
        int secondType = secondInfo.gameType;
        
        // Order by game type priority first.
        int result = MathUtil.compareInt(this.typeRank[firstType], this.typeRank[secondType]);
        
        // The start time tie-break runs only when the first entry's settings kind is 2. It sorts
        // ascending.
        if (result == 0 && firstInfo.details.kind == 2) {
            result = MathUtil.compareLong(first.startTime, second.startTime);
        }
        
        if (result == 0) {
            // Cheaper entries first: a fee of 10 sorts before 50.
            result = MathUtil.compareInt(first.feeCash, second.feeCash);
        }

        // Entries with more seats come first.
        if (result == 0) {
            // A missing member list counts as Integer.MAX_VALUE, so with the reversed comparison
            // it sorts ahead of any real list.
            int firstMembers = (firstInfo.members != null) ? firstInfo.members.length : Integer.MAX_VALUE;
            int secondMembers = (second.tournament.info.members != null) ? secondInfo.members.length : Integer.MAX_VALUE;
            result = MathUtil.compareInt(secondMembers, firstMembers);
        }

        return result;
    }
}
