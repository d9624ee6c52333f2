/*
 * Declares what a rule binding must support: writing itself under a DOM node and being set up
 * again from an element, reporting whether it is empty or valid, and renaming, deleting or listing
 * the action and profiler names it references.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IRuleBinding {
    /**
     * Being an interface field, this constant is implicitly public, static and final, so every
     * implementing class inherits it.
     */
    String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - "
            + "All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Generates this binding as a child of the given node.
     * @param newParent Node
     */
    void generateToDOMParent(Node newParent);

    /**
     * Gets the binding list.
     * @return ConditionalActionList
     */
    ConditionalActionList getBindingList();

    boolean hasOtherTypedActions(Vector otherActions, Hashtable typedActions);

    void deleteReference(String oldActionName);

    void renameReference(String oldActionName, String newActionName);

    boolean hasTypedActions(Hashtable typedActions);

    void initializeFromDOM(Element element);

    boolean isEmpty();

    boolean isValid();

    void pseudoCopyFrom(IRuleBinding artifact);

    void removeAllTypedActions(Hashtable typedActions);

    void reset();

    void resetOrderGroups();

    String[] getReferencedActionNames();

    String[] getReferencedProfilerNames();
}
