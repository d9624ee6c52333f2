/*
 * Gives rule parameter artifacts their own RuleArtifact subtype; it declares no state or behavior,
 * only a public no-argument constructor for subclasses.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

public abstract class AbstractRuleParams extends RuleArtifact {
    
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. "
            + "2001, 2004 - All Rights reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with IBM Corp.";
    
    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    
    /**
     * Creates a new instance of AbstractRuleParams
     */
    public AbstractRuleParams() {
    }
    
}
