/*
 * Defines a bare doubly linked list node with only public next and prev links, both starting null.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

/**
 * <b>ListItem </b> is a node of a doubly linked list.
 * <p>
 * 
 */
public class ListItem
{
    private static final String	COPYRIGHT = "Licensed Materials - Property of Acme, " +
                                            "5724-E76 and 5724-E77, " +
                                            "(C) Copyright Acme Inc. 2001, 2004"  +
                                            " - All Rights reserved. " +
                                            "US Government Users Restricted Rights" +
                                            " - Use, duplication or disclosure " +
                                            "restricted by GSA ADP Schedule " +
                                            "Contract with Acme Inc.";

    /**
     * No methods maintain these links, so code that inserts or removes a node must update both
     * next and prev on each neighbour itself; a null link ends the chain.
     */
    public ListItem next = null;
    public ListItem prev = null; 
}
