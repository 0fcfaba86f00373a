package unnamed;

import java.util.Vector;

/**
 * Collects match ids per tournament type, one category per call, and requests the next category
 * until every one has answered.
 */
public final class MatchProcessor implements MatchesListener {

    public final void operationFinished(Class clazz, boolean s) {
        ScreenManager.setState(2);
    }

    public final void operationStarted(Class clazz) {

    }

    private int count = 0;
    /**
     * Each call handles one category's reply. count is raised first, so it equals the number of
     * replies received so far.
     */
    public final void processMatches(MatchEntry[] matches) {
        count++;
        TournamentService service = TournamentService.getInstance();
        for (int i = 0; i < matches.length; i++) {
            MatchEntry entry = matches[i];
            Integer gsontypeid = new Integer(entry.typeId);
            // The first match seen for a type creates that type's id list in the service's shared
            // map.
            Object gsonids = (Vector) service.tournamentsByType.get(gsontypeid);
            if (gsonids == null) {
                gsonids = new Vector();
                service.tournamentsByType.put(gsontypeid, gsonids);
            }

            Vector gsontypeids = (Vector) gsonids;
            Integer gsonid = new Integer(entry.matchId);
            // Insert the id so that the list stays in ascending order
            if (!gsontypeids.contains(gsonid))
            {
                // Ids already present are skipped. An id larger than every stored id falls through
                // the loop and is appended. For example, [3, 8] plus 5 gives [3, 5, 8].
                boolean flag = false;
                int j = 0;
                do {
                    if (j >= gsontypeids.size()) {
                        break;
                    }
                    Integer i1 = (Integer) gsontypeids.elementAt(j);
                    if (gsonid.intValue() < i1.intValue()) {
                        gsontypeids.insertElementAt(gsonid, j);
                        flag = true;
                        break;
                    }
                    j++;
                } while (true);
                if (!flag) {
                    gsontypeids.addElement(gsonid);
                }
            }
        }

        for (int k = 0; k < matches.length; k++) {
            Integer gsontypeid = new Integer(matches[k].typeId);
            Vector intvec;
            if ((intvec = (Vector) service.tournamentsByType.get(gsontypeid)) != null) {
                // The list is copied out, sorted with MatchOrder and refilled in place, so the
                // vector the map holds stays the same object.
                Integer arr[] = new Integer[intvec.size()];
                for (int j = 0; j < intvec.size(); j++) {
                    arr[j] = (Integer) intvec.elementAt(j);
                }

                TimeFormat.sort(((Object[]) (arr)), new MatchOrder());
                intvec.removeAllElements();
                for (int l = 0; l < arr.length; l++) {
                    intvec.addElement(arr[l]);
                }

            }
        }

        // With 3 categories, the first two replies request categories 1 and 2, and the third ends
        // loading. Index 0 is never requested here.
        if (this.count >= Keys.gameKinds.length) {
            ScreenManager.setState(2);
        } else {
            TournamentService.requestTableInfo(Keys.gameKinds[this.count].gameId, this);
        }
    }

}
