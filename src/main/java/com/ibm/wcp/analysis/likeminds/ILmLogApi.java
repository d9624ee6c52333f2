package com.ibm.wcp.analysis.likeminds;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the feedback runtime hands to the LikeMinds recommendation engine:
 * the actions and ratings of users on items.
 */
public interface ILmLogApi {

    /**
     * @return the engine's transaction types (LmTrxType)
     */
    public Vector getLmTrxTypes();

    public void logAction(PznLmUser user, PznLmItem item, Integer trxTypeId, Hashtable actionData);

    /**
     * rating is a primitive int, so unlike trxTypeId it cannot be null.
     */
    public void logRating(PznLmUser user, PznLmItem item, int rating, Hashtable ratingData);
}
