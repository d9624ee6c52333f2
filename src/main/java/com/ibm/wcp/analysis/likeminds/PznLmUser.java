package com.ibm.wcp.analysis.likeminds;

/**
 * A Personalization user as LikeMinds knows it.
 */
public class PznLmUser {

    /**
     * Set only by the constructor, with no setter, so it never changes.
     */
    private String name;

    public PznLmUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
