/*
 * Defines the email kind of action rule; it adds no state or behaviour and only passes the CTARule
 * it is built from to the ActionRule constructor, so all handling comes from ActionRule.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.resources.CTARule;

public class EmailRule extends ActionRule {
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
    private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Inc.  2001, 2002";

    public EmailRule(CTARule ctaRule) {
        super(ctaRule);
    }
}
