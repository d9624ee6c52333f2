/*
 * Wraps a stored rule resource as a recommendation rule, whose action parameters are parsed lazily
 * by Rule.getRuleParams and exposed as RecommendationActionParams.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;

public class RecommendationRule extends Rule
{
    private static final String COPYRIGHT =
        "Licensed Materials - Property of Acme Systems, 5724-E76 and 5724-E77, " +
        "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. US " +
        "Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Acme Systems.";
    private static final String copyright =
    "Licensed Materials - Property of Acme Systems\n\n"+
    "5724-B88\n\n"+
    "\u00A9 Copyright Acme Systems  2001, 2002";


    public RecommendationRule( CTARule ruleResource )
    {
        super(ruleResource);
    }

    public boolean hasData()
    {
        // Calls getRuleParams, which parses the rule body on first use.
        return getRuleParams().hasData();
    }

    public RecommendationActionParams getAction()
    {
        // Casts whatever the rule body parsed into; a body holding another action element type
        // throws ClassCastException here.
        return (RecommendationActionParams) getRuleParams();
    }

    public boolean isValid()
    {
        boolean valid = true;
        // Short-circuits, so a null action is reported invalid rather than dereferenced.
        valid = valid && (getAction() != null) &&
                         (getAction().isValid());
        return valid;
    }
}
