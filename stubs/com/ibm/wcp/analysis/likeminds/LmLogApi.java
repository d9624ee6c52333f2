// Stand-in for the LikeMinds client (com.ibm.wcp.analysis.likeminds.LmLogApi), the link to the
// LikeMinds recommendation engine, which can't be had here. It records each action and rating it
// is handed and writes a line for each to standard output. The engine's transaction types are
// read from the system property likeminds.trxTypes, as name=id pairs separated by commas
// (e.g. purchase=1,view=2).
package com.ibm.wcp.analysis.likeminds;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LmLogApi implements ILmLogApi {

    /** One line per action or rating handed on, oldest first. */
    public static final Vector logged = new Vector();

    public Vector getLmTrxTypes() {
        Vector types = new Vector();
        StringTokenizer st = new StringTokenizer(System.getProperty("likeminds.trxTypes", ""), ",");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            int eq = pair.indexOf('=');
            types.add(new LmTrxType(Integer.parseInt(pair.substring(eq + 1).trim()), pair.substring(0, eq).trim()));
        }
        return types;
    }

    public void logAction(PznLmUser user, PznLmItem item, Integer trxTypeId, Hashtable actionData) {
        record("action " + trxTypeId + " user=" + user.getName() + " item=" + item.getId()
                + " collection=" + item.getCollection() + " data=" + actionData);
    }

    public void logRating(PznLmUser user, PznLmItem item, int rating, Hashtable ratingData) {
        record("rating " + rating + " user=" + user.getName() + " item=" + item.getId()
                + " collection=" + item.getCollection() + " data=" + ratingData);
    }

    private void record(String line) {
        logged.add(line);
        System.out.println("LikeMinds: " + line);
    }
}
