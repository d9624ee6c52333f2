package com.ibm.websphere.personalization.util;

import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 * The BidiUtil is a utility class to perform National Language Support(NLS)
 * functions, such as mapping a language into its bi-directional text property.
 *
 */
public class BidiUtil
{
	private static final String COPYRIGHT =
		  "Licensed Materials - Property of Acme Vendor Co., 5724-E76 and 5724-E77, "
		+ "(C) Copyright Acme Vendor Co. 2001, 2004 - All Rights reserved. "
		+ "US Government Users Restricted Rights - Use, duplication "
		+ "or disclosure restricted by GSA ADP Schedule Contract with"
		+ " Acme Vendor Co.";

	private BidiUtil()
	{
		// BidiUtil exists solely to provide static methods
	}


	/**
	 * @param locale  The Locale object.
	 * @return boolean  True if the locale's text runs right-to-left.
	 *
	 * This method returns a boolean value to indicate
	 * whether or not a Locale has a bi-directional text property.
	 */
	public static boolean isBidi(Locale locale)
	{
		// Orientation comes from the locale's language alone, so country or variant never changes
		// the answer.
		ComponentOrientation defaultCO =
			ComponentOrientation.getOrientation(locale);
		// A null orientation is read as left-to-right, so the method answers false instead of
		// failing.
		if (defaultCO != null)
			return !defaultCO.isLeftToRight();
		else
			return false;
	}
}
