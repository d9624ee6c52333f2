package com.ibm.wcp.analysis.likeminds;

/**
 * A Personalization resource as LikeMinds knows it: its id in its collection.
 */
public class PznLmItem {

    /**
     * The id names the item only within its collection. Both are set only by the constructor.
     */
    private String id;
    private String collection;

    public PznLmItem(String id, String collection) {
        this.id = id;
        this.collection = collection;
    }

    public String getId() {
        return id;
    }

    public String getCollection() {
        return collection;
    }
}
