/*
 * Collects match ids into the shared TournamentService.tournamentsByType map, keyed by type id,
 * with each list kept ascending and free of duplicates. Each processMatches call merges one batch
 * and then re-sorts every list the batch touched. It then either asks TournamentService for the
 * index of the next entry in Keys.gameKinds, passing itself as the listener, or ends the chain by
 * setting screen state 2. operationFinished also sets state 2, whatever the reset flag is.
 */
package unnamed;

import java.util.Vector;

public final class MatchProcessor implements MatchesListener {

    public final void operationFinished(Class operation, boolean reset) {
        ScreenManager.setState(2);
    }

    public final void operationStarted(Class operation) {

    }

    /**
     * Counts processMatches calls so far. It picks the next Keys.gameKinds entry to request and
     * ends the chain once it reaches that array's length.
     */
    private int count = 0;
    public final void processMatches(MatchEntry[] matches) {
        count++;
        TournamentService service = TournamentService.getInstance();
        for (int i = 0; i < matches.length; i++) {
            MatchEntry entry = matches[i];
            Integer type = new Integer(entry.typeId);
            // The map lives on the service instance, so ids from earlier batches stay and new ones
            // merge into the same vectors.
            Vector ids = (Vector) service.tournamentsByType.get(type);
            if (ids == null) {
                ids = new Vector();
                service.tournamentsByType.put(type, ids);
            }

            Integer id = new Integer(entry.matchId);
            // Insert the id so that the list stays in ascending order
            if (!ids.contains(id))
            {
                boolean inserted = false;
                int j = 0;
                // Example: with [3, 7], id 5 stops at j = 1 and is inserted before 7, while id 9
                // runs past the end and falls through to addElement.
                do {
                    if (j >= ids.size()) {
                        break;
                    }
                    Integer stored = (Integer) ids.elementAt(j);
                    if (id.intValue() < stored.intValue()) {
                        ids.insertElementAt(id, j);
                        inserted = true;
                        break;
                    }
                    j++;
                } while (true);
                if (!inserted) {
                    ids.addElement(id);
                }
            }
        }

        // A second pass re-sorts every vector touched by this batch. A type that appears in
        // several entries is sorted once per entry.
        for (int k = 0; k < matches.length; k++) {
            Integer type = new Integer(matches[k].typeId);
            Vector ids;
            if ((ids = (Vector) service.tournamentsByType.get(type)) != null) {
                Integer sorted[] = new Integer[ids.size()];
                for (int j = 0; j < ids.size(); j++) {
                    sorted[j] = (Integer) ids.elementAt(j);
                }

                TimeFormat.sort(sorted, new MatchOrder());
                ids.removeAllElements();
                for (int l = 0; l < sorted.length; l++) {
                    ids.addElement(sorted[l]);
                }

            }
        }

        // Example: with three game kinds, calls 1 and 2 request kinds 1 and 2, and the third call
        // sets state 2.
        if (this.count >= Keys.gameKinds.length) {
            ScreenManager.setState(2);
        } else {
            TournamentService.requestTournamentIndex(Keys.gameKinds[this.count].gameId, this);
        }
    }

}
