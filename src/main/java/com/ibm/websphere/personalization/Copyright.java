package com.ibm.websphere.personalization;

/**
 * Holds the product copyright notice in several forms for use by developers.
 */

public class Copyright {

    /**
     * YEARS is spliced only into the third DISPLAY line. SHORT and LONG spell the years out as
     * literals, so a change to the years must be made in those strings too.
     */
    public static final String YEARS = "2001, 2004";
    /**
     * A terse string suitable for logs, etc.
     */
    public static final String SHORT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * A longer string suitable for debugging output, etc.
     */
    public static final String LONG = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   
    /**
     * Multiline array for display
     */
    public static final String[] DISPLAY = new String[] {
       "Licensed Materials - Property of IBM",
       "5724-E76 and 5724-E77",
       "(C) Copyright IBM Corp. " + YEARS + " - All Rights Reserved.",
       "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
    };

    /**
     * The private constructor stops instances being made outside this class, since it only carries
     * constants.
     */
    private Copyright() {}

}
