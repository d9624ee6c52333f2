package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

public class AsciiInteger {

	private final static String COPYRIGHT = "Licensed Materials - Property of Example Holdings, 5724-E76 and 5724-E77,"
			+ " (C) Copyright Example Holdings 2001, 2004"
			+ " - All Rights reserved."
			+ " US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted"
			+ " by GSA ADP Schedule Contract with Example Holdings.";

	/** integer value represented by this object */
	private int integerValue;

	/** constructor */
	public AsciiInteger(int value) {
		this.integerValue = value;
	}


	/** parse interger from Ascii string */
	public static int parseInt(AsciiString s) throws NumberFormatException {
		int value = 0;
		boolean negative = false;
		int index=0;
		// trim() moves the bounds of s itself, so the caller's string also loses its surrounding
		// spaces.
		s.trim(); // remove any leading and trailing blanks.

		byte asciiString[] = s.getBytes();
		// An all-blank string has no bytes left after trim and is rejected here with the empty
		// one.
		if (asciiString == null || asciiString.length == 0)
			throw new NumberFormatException();

		if (asciiString[0] == (byte)'-') {
			negative = true;
			index=1;
		}
		else if (asciiString[0] == (byte)'+')
			index=1;

		for (int i=index; i<asciiString.length; i++) {
			if ((asciiString[i] < (byte)'0') || (asciiString[i] > (byte)'9'))
					throw new NumberFormatException();
			// For "-42": 0*10+4 = 4, then 4*10+2 = 42, and the sign is applied on return.
			value = (value*10) + (asciiString[i]-(byte)'0');
		}
		return negative ? -value : value;
	}

	public AsciiString toAsciiString() {
		return AsciiString.valueOf(integerValue);
	}
	
	public String toString() {
		return String.valueOf(integerValue);
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj    /* compare Integer */) {
		return (integerValue == ((AsciiInteger) obj).intValue());
		}

	public int intValue() {
	return integerValue;
	}
	
	//Overriding the hashCode method in Object class to return the integer value.
	public int hashCode()
	{
		 // Equal values give equal hashes, which keeps hashCode consistent with equals.
		 return integerValue;
	}
	}
