package com.ibm.wcp.analysis.datacollection.logprocessor;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * The AsciiString is a lightweight class designed to provide an
 * efficient container and lexical accessor for ASCII character streams.
 * 
 * It is not designed to be a full service container for ASCII strings
 * and may break assumptions about strings in java.  No blank padding
 * on either side is assumed, and an empty AsciiString holds no data array.
 */
public class AsciiString implements Serializable {
    /**
     * The copyright message.
     */
    private static final String COPYRIGHT =  "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. "+
											 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * When byteArray is null the string is empty. Otherwise its characters are
     * byteArray[beginIndex] through byteArray[endIndex], both inclusive, so length is endIndex -
     * beginIndex + 1. Only trim and getBytes move the bounds after construction.
     */
    private byte[] byteArray;
    private int beginIndex = 0;
    private int endIndex = 0;

    /**
     * Construct a new ASCII string ending before the first zero byte.
     */
    public AsciiString(byte[] byteArray) {
	this(byteArray, true);
    }

    /**
     * Construct a new ASCII string over the given array.  An array that is
     * empty or starts with a zero byte gives an empty string.  If findEnd
     * is true, the string ends before the first zero byte following the
     * first character; otherwise the whole array is used.
     */
    public AsciiString(byte[] byteArray, boolean findEnd) {
	if (byteArray == null)
	    this.byteArray = null;
	else if ((byteArray.length == 0) || (byteArray[0] == 0)) { // Null the data
	    // An empty array or a leading zero byte both give an empty string, even if nonzero bytes
	    // follow.
	    this.byteArray = null;
	} else {
	    // The caller's array is kept, not copied, so writing into it later changes this string.
	    this.byteArray = byteArray;
	    if (findEnd) {
		// The loop has an empty body and leaves endIndex on the last byte before the first zero.
		// For example {'a','b',0,'c'} gives endIndex 1 and length 2. With no zero byte, endIndex
		// is the last index.
		for (endIndex = 0; (endIndex < (this.byteArray.length-1)) && (this.byteArray[endIndex+1] != 0); endIndex++);
	    } else 
	    	endIndex = this.byteArray.length - 1;
	}
    }

    /**
     * Return the character at the selected point in the array.
     * Note that this is a relative character, so zero is the first
     * character in the String, not the first character in the
     * enclosed data array.
     */
    public byte charAt(int index) throws StringIndexOutOfBoundsException {
        // index is relative to beginIndex, so after a trim index 0 is the first non-blank
        // character.
        if ((index + beginIndex) > endIndex) {
            throw new StringIndexOutOfBoundsException();
        }

	return byteArray[index+beginIndex];
    }

    /**
     * Returns a new string object containing byte data which represents the
     * "this" string with the new string appended on its right side.
     */
    public AsciiString concat(AsciiString sourceAS) {
	byte[] concatByteArray = null;
	// An empty argument returns this same object, not a copy, so a later trim on the result also
	// trims this string.
	if (sourceAS.length() == 0) {
	    return this;
        }
        // getBytes can compact the argument's storage, but its content stays the same.
        byte[] sourceByteArray = sourceAS.getBytes();
	int byteArrayLength = this.length();
	concatByteArray = new byte[byteArrayLength + sourceByteArray.length];

	int i;
	// When this string is empty its length is 0, so its null array is never read.
	for (i = 0; i < byteArrayLength; i++) {
	    concatByteArray[i] = this.byteArray[i + this.beginIndex];	
	}
	for (int j = 0; j < sourceByteArray.length; j++) {
	    concatByteArray[i+j] = sourceByteArray[j];
	}
	// findEnd is false, so zero bytes inside the data are kept. A result whose first byte is zero
	// still becomes empty.
	return new AsciiString(concatByteArray, false);
    }

    /**
     * Returns a new string object containing byte data which represents the
     * "this" string with the two new strings appended on its right side.
     */
    public AsciiString concat(AsciiString sourceAS1, AsciiString sourceAS2) {
	byte[] concatByteArray = null;
	// Returns this itself when both arguments are empty.
	if ((sourceAS1.length() == 0) && (sourceAS2.length() == 0)) {
	    return this;
        }
        // An empty string holds no array, so it contributes no bytes
        byte[] sourceByteArray1 = (sourceAS1.length() == 0) ? new byte[0] : sourceAS1.getBytes();
        byte[] sourceByteArray2 = (sourceAS2.length() == 0) ? new byte[0] : sourceAS2.getBytes();
	int byteArrayLength = this.length();
	concatByteArray = new byte[byteArrayLength + sourceByteArray1.length + sourceByteArray2.length];

	int i;
	for (i = 0; i < byteArrayLength; i++) {
	    concatByteArray[i] = this.byteArray[i + this.beginIndex];	
	}
	// After the first loop j equals the first array's length, so the second array is copied right
	// behind it.
	int j;
	for (j = 0; j < sourceByteArray1.length; j++) {
	    concatByteArray[i+j] = sourceByteArray1[j];
	}
	for (int k = 0; k < sourceByteArray2.length; k++) {
	    concatByteArray[i+j+k] = sourceByteArray2[k];
	}
	return new AsciiString(concatByteArray, false);
    }

    /**
     * This method returns the results of comparing the base string with the
     * selected string.  It does not assume blank padding, so strings of
     * different lengths are never equal.
     */
    public boolean equals(Object sourceASo) {
	int arrayIndex = 0;
	boolean isEqual = true;
        byte[] destinationByteArray = null;

        int thisLength = this.length();
        // An argument that is not an AsciiString throws ClassCastException here, and null throws
        // NullPointerException, instead of returning false.
        int sourceLength = ((AsciiString) sourceASo).length();

        if (thisLength != sourceLength) { // Don't bother continuing if they're not the same length
	    isEqual = false;
	} else if (this.byteArray == null) { // Null arrays are always considered equal
	    isEqual = true;
	} else {
            byte[] baseData = this.byteArray;
            int baseDataIndex = this.beginIndex;

	    // Reading the argument's bytes may compact its storage, so equals can change the
	    // argument's internal layout but not its content.
	    destinationByteArray = ((AsciiString) sourceASo).getBytes();

	    while (arrayIndex < thisLength) { // Since we know the arrays are of equal length, we can just walk them both.
		if (baseData[baseDataIndex++] != destinationByteArray[arrayIndex++]) {
		    isEqual = false;
		    break;
		}
	    }
	} 
	return  isEqual;
    }

    /**
     * This method returns the byte array (source array) for the current String.
     * It may alter the current source association to trim down the string
     * to the valid data.  Care needs to be taken as calling this method
     * may cause changes to the source image, making the base ASCII image no
     * longer point to the string.  The length() method may be used to determine
     * the number of valid characters in the string.
     */
    public byte[] getBytes() {
	// A copy is made only when the string does not span the whole array. For example, a 10-byte
	// array with beginIndex 2 and endIndex 5 becomes a new 4-byte array. Either way the returned
	// array is the internal one, so writing into it changes this string.
	if ((this.byteArray != null) && ((this.beginIndex != 0) || (this.byteArray.length > (this.endIndex+1)))) {
	    byte[] tempArray = null;

            // The only way that we're going to get here is if the
            // String does not map to the whole byte array.  So, we
            // need to create a new bytearray which ensures that it
            // maps exactly.  This next section makes a new byte array
            // and copies the bytes from the old byte array, starting
            // with this's beginIndex and ending with this's endIndex.
            // The relative boundaries are then updated.
	    tempArray = new byte[this.endIndex - this.beginIndex + 1];
	    for (int i = this.beginIndex; i <= this.endIndex; i++) {
		tempArray[i - this.beginIndex] = this.byteArray[i];
	    }
	    // From here on this string no longer shares the caller's array.
	    this.byteArray = tempArray;
            this.beginIndex = 0;
	    this.endIndex = tempArray.length - 1;
	}
	return this.byteArray;
    }

    /**
     * This method is overridden to return an image which reflects our 
     * simplified ASCII translation, not the image of the storage.
     */
    public int hashCode() {
	// Simply return the first byte in the String as the identifier.
	if (this.byteArray == null) {
	    return 0;
	}
	// Only the first byte is hashed. This agrees with equals, since equal strings share their
	// first byte and empty ones give 0, but every string starting with the same byte collides.
	return (int) this.byteArray[this.beginIndex];
    }

    /**
     * This method locates the starting point of the referenced
     * ASCIIString within the receiver.  This searches the string
     * wholly, starting at (and including) the 0 index and resulting
     * in the first index within the string where the starting points
     * match.  The value returned is the index of the start of this
     * first matching string.
     * 
     * @param searchAS The ASCIIString which this method must match
     * @return The index of the starting point of the matching string
     * @see indexOf
     */
    public int indexOf(AsciiString searchAS) {
	return indexOf(searchAS, 0);
    }

    /**
     * This method locates the starting point of the referenced
     * ASCIIString within the receiver.  This searches the array
     * starting at the given offset and returns the index of
     * the first occurrence of the search string.
     * 
     * @param searchAS The string which this method must match
     * @param fromIndex The index within this ASCIIString to begin the search
     * @return The index of the starting point of the matching
     *          string.  This index is relative to the start of the string.
     * @see indexOf
     */
    public int indexOf(AsciiString searchAS, int fromIndex) {
	int firstIndex = -1;
	byte[] testByteArray = null; // The base array being tested for the string
	int testArrayLength = 0; // The length of the data array being searched
	byte[] searchByteArray = null; // The search string
	boolean match = false;

	testByteArray = this.byteArray; // Simplify access to the array
	testArrayLength = this.length(); // Get the length of the array being searched.

	// Get the array to search for and handle several precondition failures
	searchByteArray = searchAS.getBytes();
	// An empty search string has no array, so it yields -1 rather than 0. fromIndex must be at
	// most length - 1.
	if ((searchByteArray == null) ||  // Check for no search string
	    (searchByteArray.length > testArrayLength) || // Source array is too short 
	    (fromIndex > (this.endIndex - this.beginIndex))) { // Start index is outside of the string
		return firstIndex;
	}

	// Walk through the array until we find an instance of
        // the string that we're looking for.
	for (int i = fromIndex; i <= testArrayLength - searchByteArray.length; i++) {
	    // Only starts whose first byte matches get the full comparison.
	    if (testByteArray[i+this.beginIndex] == searchByteArray[0]) {
            	match = false;
		for (int j = i; j < (i+searchByteArray.length); j++) {
		    if (testByteArray[j+this.beginIndex] == searchByteArray[j-i]) {
		        match = true;
		    }
                    else {
                    	match = false;
		    	break;		    
		    }
		}
		if (match == true) {
	            firstIndex = i;
		    break;
		}
	    }
	}
	return firstIndex;
    }

    /**
     * This method locates the starting point of the first occurrence of
     * the specific character.  This method is provided to simplify parsing
     * where searching for fixed width strings is not required.
     *
     * @param matchChar The character to match.  The null character
     *                  can never be matched.
     * @return The first occurrence of the character or -1 if the character
     *         can't be found or the character being searched for is the
     *         Null character.
     * @see indexOf
     */
    public int indexOf(char matchChar) {
	int indexPosition = -1; // Assume we're not going to find the character
	boolean matchFound = false;
	int sourceByteArrayLength = this.length();

	// Bytes are signed, so a byte of 0x80 or above never equals a char. Only characters 1 to 0x7F
	// can be found.
	if (matchChar != 0) {
	    for (int i = 0; (i < sourceByteArrayLength) && (matchFound == false); i++) {
	        if (this.byteArray[i + this.beginIndex] == matchChar) {
		    matchFound = true;
		    indexPosition = i;
	        }
	    }
	}
	return indexPosition;
    }

    /**
     * This method locates the starting point of the last occurrence of
     * the referenced ASCIIString within the receiver, searching backwards
     * from the end of the string.
     * 
     * @param searchAS The string which this method must match
     * @return The index of the starting point of the matching string
     * @see indexOf
     */
    public int lastIndexOf(AsciiString searchAS) {
	return lastIndexOf(searchAS, this.length() - 1);
    }

    /**
     * This method locates the starting point of the referenced
     * ASCIIString within the receiver.  This searches the string
     * in reverse starting at the given offset and returns the 
     * index of the first occurrence found of the search string.
     * 
     * @param searchAS The string which this method must match
     * @param fromIndex The index within this ASCIIString relative the start
     *                  to begin the search at
     * @return The index of the starting point of the matching
     *          string.  This index is relative to the start of the string.
     * @see indexOf
     */
    public int lastIndexOf(AsciiString searchAS, int fromIndex) {
	int firstIndex = -1;
	byte[] testByteArray = null; // The base array being tested for the string
	int testArrayLength = 0; // The length of the data array being searched
	byte[] searchByteArray = null; // The search string
	boolean match = false;

	testByteArray = this.byteArray; // Simplify access to the data.
	testArrayLength = this.length();  // Calculate the length of the data being tested.

	searchByteArray = searchAS.getBytes();
	if ((searchByteArray == null) || (searchByteArray.length > testArrayLength) || 
            (fromIndex > (this.endIndex - this.beginIndex))) {
	    return firstIndex;
	}

	// Walk through the array backwards until we find an
        // instance of the string that we're looking for.
	for (int i = beginIndex+fromIndex; i >= (beginIndex+searchByteArray.length - 1); i--) {
	    if (testByteArray[i] == searchByteArray[searchByteArray.length-1]) {
                match = false;
		for (int j = i; j > (i-searchByteArray.length); j--) {
		    // searchByteArray.length-1-i+j maps array position j back into the search string,
		    // walking both from their ends.
		    if (testByteArray[j] == searchByteArray[searchByteArray.length-1-i+j]) {
		        match = true;
	                // After a full match the inner loop ends on the match's first byte, so
	                // firstIndex is its start relative to beginIndex.
	                firstIndex = j - this.beginIndex;
		    } else {
                    	match = false;
	                firstIndex = -1;
		    	break;
                    }
  		}
		if (match == true) {
		    break;
		}
	    }
	}
	return firstIndex;
    }

    /**
     * This method augments the String method to return the size of the
     * respective byte array.  Null strings return 0.
     */
    public int length() {
	if (this.byteArray != null) {
	    return (this.endIndex - this.beginIndex + 1);
	} else {
	    return 0;
	}
    }

    /**
     * This method returns true if the base string starts with the
     * specified string.
     */
    public boolean startsWith(AsciiString sourceAS) {
	// An empty prefix makes indexOf return -1, so startsWith is false for it. A prefix not found
	// at 0 still costs a full scan.
	if (this.indexOf(sourceAS) == 0) {
	    return true;
	}
	return false;
    }

    /**
     * This method returns a string representing an array of bytes 
     * offset from its beginning by the passed value.  If used with 
     * string values, an implicit "trim" method will be required to
     * eliminate blanks.
     */
    public AsciiString substring(int start) 
	    throws StringIndexOutOfBoundsException {
	// The end passed is the full length, giving everything from start onward.
	return substring(start, this.endIndex - this.beginIndex + 1);
    }

    /**
     * This method collects a subset of the byte array values and returns
     * a string reflecting only the selected values.  These values are 
     * defined by a start index (inclusive) and an end index (exclusive).
     */
    public AsciiString substring(int start, int end) 
	    throws StringIndexOutOfBoundsException {
	byte[] baseByteArray = null;
	byte[] destinationByteArray = null;
	int destinationArrayLength = 0;

	// end is exclusive and may equal the length. An empty receiver always throws, even for
	// substring(0, 0).
	if ((this.byteArray == null) || (start < 0) || (start > end) || 
	    ((this.endIndex - this.beginIndex + 1) < end)) {
	    throw new StringIndexOutOfBoundsException();
	} 

	// Equal bounds produce an empty string.
	if (start == end) { // They haven't asked for anything, so we return nothing.
	    destinationByteArray = null;
        } else {
	    baseByteArray = this.byteArray;
	    destinationArrayLength = end - start;  // Length of the new structure
	    destinationByteArray = new byte[destinationArrayLength];

	    // Fill the new byte array with the specified data.
	    int sourceIndex = this.beginIndex+start;
	    for (int i = 0; i < destinationArrayLength; i++) {
		destinationByteArray[i] = baseByteArray[sourceIndex];
		sourceIndex++;
	    }
	}
	// The result owns a fresh copy. findEnd is false, so embedded zero bytes stay, though a
	// leading zero byte makes the result empty.
	return new AsciiString(destinationByteArray, false);
    }

    /**
     * Note that this function produces a UTF8 string.
     * It does not produce a byte for byte representation of the results.
     * For this reason, conversions to a byte array from this string should
     * be done with care.
     */
    public String toString() {
	String stringValue = null;

	if (this.byteArray != null) {
	    try {
		// getBytes may compact the storage first. An empty string returns null rather than an
		// empty String, as does a failed decoding.
		stringValue = new String(this.getBytes(), "UTF8");
	    } catch (UnsupportedEncodingException uee) {
	    }
	}
	return stringValue;
    }

    /**
     * This method removes blank space (if any->0x20) from both
     * ends of the string and returns the string.
     */
    public AsciiString trim() {
	if (this.byteArray != null) {
            // trim changes this object in place and returns it, so every holder of the reference
            // sees the shorter string. Only the bounds move; the array contents are untouched.
            while (this.byteArray[this.beginIndex] == 0x20) {
                // a string of only blanks becomes empty
                if (this.beginIndex == this.endIndex) {
			this.byteArray = null;
			this.beginIndex = 0;
			this.endIndex = 0;
                	break;
		} else {
		    this.beginIndex += 1;
		}
	    }

	    // be careful about a string containing all blank except the last char
	    if (this.byteArray != null) { 
		// endIndex > beginIndex keeps the first character, already known to be non-blank, so the
		// string cannot become empty here.
		while ((this.endIndex > this.beginIndex) &&
			(this.byteArray[this.endIndex] == 0x20)) {
		    this.endIndex -= 1;
		}
	    }
	}
	return this;
    }

    /**
     * This is the same as "substring" except that it eliminates all blank
     * space from the head or tail of the string.
     */
    public AsciiString trimmedSubstring(int start) 
	    throws StringIndexOutOfBoundsException {
	return trimmedSubstring(start, this.endIndex - this.beginIndex + 1);
    }

    /**
     * This is the trimmed version of the subString(start,end) method.  For a full
     * description, see substring(start,end).
     */
    public AsciiString trimmedSubstring(int start_arg, int end_arg) 
	    throws StringIndexOutOfBoundsException {
	byte[] baseByteArray = null;
	int start, end;

	start = start_arg;
	end = end_arg;

	if ((this.byteArray == null) || (start < 0) || (start > end) || 
	    ((this.endIndex - this.beginIndex + 1) < end)) {
	    throw new StringIndexOutOfBoundsException();
	} 

	if (start != end) {
	    // At this point, we need to eliminate the blank spaces
	    // at the end of the substring and between the start
	    // and the first character in the new string.
	    baseByteArray = this.byteArray;
	    // The empty loop body moves start past leading blanks and stops at end. A range of only
	    // blanks leaves start == end and so gives an empty result. For "  ab " with 0 and 5 this
	    // gives start 2 and end 4, that is "ab".
	    while ((baseByteArray[start+this.beginIndex] == 0x20) &&
		    (++start != end));
	    // end is exclusive, so the byte tested is at end - 1.
	    while ((end > start) && (baseByteArray[end+this.beginIndex-1] == 0x20)) {
		end--;
	    }
	}
	return substring(start, end);
    }

    /** This is a convenience method which translates whole integer
     * values into AsciiStrings.  This method only provides support for
     * the printing of base ten values and does not extend this.
     */
    public static AsciiString valueOf(int i) {
	return valueOf((long) i);
    }

    /** This is a convenience method which translates whole integer
     * values into AsciiStrings.  This method only provides support for
     * the printing of base ten values and does not extend this.
     */
    public static AsciiString valueOf(long i) {
	byte accumulator = 0; // A simple place to accumulate values 
	byte firstDigit = 0;
	byte[] destinationArray = null;  // New byte array data.
	byte[] singleChar = new byte[20];  // Room for the digits and sign of any long
	boolean negativeValue = false;
	long value = i;

	// Pull off zero and returning the fixed value of 0 immediately
	if (value == 0) {
	    destinationArray = new byte[1];
	    destinationArray[0] = (byte) 0x30;
	} else {
	    if (value < 0) { // Flip the value if the sign is negative
		negativeValue = true;
		value = -value;
	    }

	    // Accumulate the byte image of the value, least significant digit first
	    int j = 0;
	    do {
		// 0x30 is the ASCII '0', so each remainder becomes its digit character.
		accumulator = (byte) (0x30 + (value % 10));
		value = value / 10;
		singleChar[j++] = accumulator;
            } while (value > 0);

	    // Append the '-' sign if the number was negative; firstDigit
            // then points to the last accumulated byte, which is copied first.
	    if (negativeValue == true) {
		// 0x2D is the ASCII '-', and j now indexes it. For -42 the buffer holds '2','4','-' with j
		// 2. For 42 it holds '2','4' and j drops to 1. Copying from j down to 0 reverses the
		// buffer into "-42" or "42".
		singleChar[j] = (byte) 0x2D;
	    } else {
		j--;
	    }
	    // A byte is enough, since j is at most 19.
	    firstDigit = (byte) j;

	    // The number of digits that have to be allocated.
	    destinationArray = new byte[j+1];
	    for (int i_msb = 0; i_msb <= j; i_msb++) {
		destinationArray[i_msb] = singleChar[(firstDigit-i_msb)];
	    }
	}
	// The digits contain no zero byte, so the one-argument constructor takes the whole array.
	return new AsciiString(destinationArray);
    }
}
