package com.ibm.wcp.analysis.likeminds;

/**
 * A transaction type of the LikeMinds engine: an action name and its id.
 */
public class LmTrxType {

    /**
     * Both fields are set only by the constructor, so a type never changes.
     */
    private int id;
    private String name;

    public LmTrxType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
