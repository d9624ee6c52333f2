package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/*
 * AsciiString is a memory optimized string that stores character strings as a byte array. Note that
 * this implementation assumes the use of ASCII characters where one byte represente one character.
 * This is a minimal class of the java String class and is optimized for large number of String
 * objects in memory.
 */
public class AsciiString implements Serializable
{
   private final static String COPYRIGHT =
       "Licensed Materials - Property of Example Holdings, 5724-E76 and 5724-E77,"
       + " (C) Copyright Example Holdings 2001, 2004"
       + " - All Rights reserved."
       + " US Government Users Restricted Rights"
       + " - Use, duplication or disclosure restricted"
       + " by GSA ADP Schedule Contract with Example Holdings.";

   /**
    * Characters live in byteArray[beginIndex..endIndex], both ends inclusive. A null array means
    * the empty string, whatever the indices hold.
    */
   private byte[] byteArray;

   private int    beginIndex = 0;

   private int    endIndex = 0;

   /** Constructor that just stores a byte[] array. */
   public AsciiString( byte[] args )
   {
   	this(args, true);
   	}

   /**
    * With truncate, the string ends before the first zero byte; {'a','b',0,'c'} gives endIndex 1
    * and length 2. Without truncate, every byte is kept, zeros included. An empty array or a
    * leading zero byte always yields the empty string.
    */
   public AsciiString( byte[] args, boolean truncate )
   {
      if ( args == null )
         byteArray = null;
      else if ( args.length == 0 || args[ 0 ] == ( byte ) 0 )
         byteArray = null;
      else 
      {
         byteArray = args;

         if(truncate) {
			for ( endIndex = 0; endIndex < ( byteArray.length -1); endIndex++ )
				if ( byteArray[ ( endIndex + 1 ) ] == ( byte ) 0 ) 
					break;
         }
         else
         	endIndex = args.length-1;
      }
   }

   /** Same as String.charAt()  */
   public byte charAt( int index ) throws StringIndexOutOfBoundsException
   {
      if ( ( index + beginIndex ) > endIndex )
         {
         throw new StringIndexOutOfBoundsException();
         }

      return byteArray[ ( index + beginIndex ) ];
   }

   /** concatenates a new AsciiString to this AsciiString object */
   public AsciiString concat(AsciiString toAdd)
   {

      byte[] workBytes1 = null;
      byte[] workBytes2 = null;
      int  offSet       = 0;
      byte[] concatArray = null;

      // The same instance is returned, not a copy, when there is nothing to append.
      if ( toAdd.length() == 0 ) {
         return(this);
      }

      workBytes2 = toAdd.getBytes();

      int src1Len = length();
      int src2Len = workBytes2.length;

      // When this string is empty, src1Len is 0, so the null byteArray is never read.
      concatArray = new byte[ src1Len + src2Len ];
      for ( int i = 0; i < src1Len; i++ )
      {
         concatArray[ i ] = byteArray[ i + beginIndex ];
      }

      offSet = src1Len;
      for ( int i = 0; i < workBytes2.length; i++ )
      {
         concatArray[ offSet + i ] =  workBytes2[ i ];
      }
      // Truncate is off so that zero bytes inside either part are kept.
      return new AsciiString(concatArray, false);
   }

   public AsciiString concat(AsciiString toAdd, AsciiString toAdd2)
   {

      byte[] workBytes1 = null;
      byte[] workBytes2 = null;
      byte[] workBytes3 = null;
      int    offSet     = 0;
      byte[] concatArray = null;

      if ( (toAdd.length() == 0) && (toAdd2.length() == 0)) {
         return(this);
      }

      // getBytes() returns null for an empty string, so empty parts are swapped for zero-length
      // arrays.
      workBytes2 = ( toAdd.length() == 0 ) ? new byte[ 0 ] : toAdd.getBytes();
      workBytes3 = ( toAdd2.length() == 0 ) ? new byte[ 0 ] : toAdd2.getBytes();

      int src1Len = length();
      int src2Len = workBytes2.length;
      int src3Len = workBytes3.length;

      concatArray = new byte[ src1Len + src2Len + src3Len ];
      for ( int i = 0; i < src1Len; i++ )
      {
         concatArray[ i ] = byteArray[ i + beginIndex ];
      }

      offSet = src1Len;
      for ( int i = 0; i < workBytes2.length; i++ )
      {
         concatArray[ offSet + i ] =  workBytes2[ i ];
      }

      offSet += workBytes2.length;
      for ( int i = 0; i < workBytes3.length; i++ )
      {
         concatArray[ offSet + i ] =  workBytes3[ i ];
      }

      return new AsciiString(concatArray, false);
   }
   
   /** Same as String.equal(). Assumes that toCompare is an AsciiString object */
   public boolean  equals(Object toCompare)
   {
      boolean ret     = true;
      byte[]  workStr = null;  

      int len = length();
      int strlen = ((AsciiString) toCompare).length();

      if(len != strlen)
         return false;

      if ( byteArray != null ) 
      { 
         // getBytes() compacts the other string so its data starts at 0, while this one is still
         // read from beginIndex.
         workStr = ((AsciiString) toCompare).getBytes();
         for ( int i = 0; i < len; i++ )
            {
            if ( byteArray[ i + beginIndex ] != workStr[ i ] )
               {
               return false;
               }
            }
      }
      else //both are null
         ret = true;

      return ret;
   }

   /* This function returns this string's data; the backing array is first cut down
    *  to the used range if needed. */
   public byte[] getBytes()
   {
      byte[] workBytes = null;
      
	/* Store only that part of byte array that is actually needed :
	*  (a) beginIndex is not 0 OR (b) beginIndex is 0 but endIndex < array-dimension-1
	* This case occurs when you do a substring to create a new string and then copy
	* that string. The allocated byte array still uses the original array-size (bigger sometimes)
	*/
	if(byteArray != null && (beginIndex != 0 || byteArray.length > (endIndex+1))) {
		workBytes = null;
		workBytes = new byte[endIndex-beginIndex+1];
		for(int i=beginIndex; i<=endIndex; i++) {
			workBytes[i-beginIndex] = byteArray[i];
		}
		// Compacting replaces this object's array and bounds. The returned array is the live
		// buffer, so writing into it changes the string.
		byteArray = workBytes;
		beginIndex = 0;
		endIndex = workBytes.length-1;
	}

      return byteArray;
   }

   /** Very basic hash value: the first character of the string */
	public int hashCode()
	{
	// Only the first byte is hashed, so strings sharing a first character collide; equal strings
	// still always share a hash.
	if(byteArray == null)
		return 0;
	else
		return(byteArray[beginIndex]);
	}

	/** returns -1 if none found or indexOf(AsciiString) method */
	public int indexOf(AsciiString toSearch)
	{
		return indexOf(toSearch, 0);
	}
	
	/** returns -1 if none found or indexOf(AsciiString) starting from fromIndex */
	public int indexOf(AsciiString toSearch, int fromIndex)
	{
   	byte[] arg = toSearch.getBytes();
   	int sourceLen = length();

   	// fromIndex is relative to beginIndex; from past the last character nothing can match.
   	if(arg == null || arg.length > sourceLen || fromIndex > (endIndex-beginIndex)) {
   		return -1;
		}
		else {
   		// The last start position leaves room for the whole pattern: length 5 with a 2-byte
   		// pattern stops at i = 3.
   		for(int i=fromIndex; i <= sourceLen-arg.length; i++) {
   			if (byteArray[i+beginIndex] == arg[0]) {
               boolean found = false;
               for(int j=i; j < (i+arg.length); j++) {
               	if(byteArray[j+beginIndex] != arg[j-i])
               	{
                     found = false;
                     break;
               	}
                     found = true;
            	}
            	if(found == true) {
               	return i;
            	}
		   	}
		   }
		}

   	return -1;
	}

	public int indexOf (char toSearch) {
		int arg=-1, sourceLen = length();
		boolean found=false;

		// The char is compared with a sign-extended byte, so only characters 1 to 127 can match,
		// and '\0' always gives -1.
		if(toSearch != '\0') {
   			for(int i=0; i < sourceLen && found == false; i++)
   			{
   	   			if (byteArray[i+beginIndex] == toSearch) {
					found = true;
					arg = i;
				}
		   	}
		}
   	return arg;
	}

	/** returns -1 if none found or lastindexOf(AsciiString) method */
	public int lastIndexOf(AsciiString toSearch)
	{
		return lastIndexOf(toSearch, length() - 1);
	}

	/** returns -1 if none found or lastindexOf(AsciiString); fromIndex is the last position a match may end at */
	public int lastIndexOf(AsciiString toSearch, int fromIndex) {
   	byte[] arg = toSearch.getBytes();
   	int sourceLen = length();
  		int argIndex;
  		boolean found = false;

   	if(arg == null || arg.length > sourceLen || fromIndex > (endIndex-beginIndex)) {
   		return -1;
		}
		else {
		// From here on, i and j are absolute array positions; a result is turned back into a
		// relative one.
		argIndex = fromIndex + beginIndex;

   		// The match is checked backward from the position where it would end. For "abcab", "ab"
   		// and fromIndex 4, bytes 4 and 3 match and 3 is returned.
   		for(int i=argIndex; i >= (beginIndex+arg.length-1); i--) {
   			if (byteArray[i] == arg[arg.length-1]) {
               for(int j=i; j > (i-arg.length) ; j--)
               {
               	if(byteArray[j] != arg[arg.length-1- i +j])
               	{
                     found = false;
                     argIndex = -1;
                     break;
               	}
                     found = true;
                     argIndex = j-beginIndex;
            	}
            	if(found == true)
               	return argIndex;
		   	}
		}
		}
   	return -1;
	}

	/** @see String.length() */
	public int length() {
		if (byteArray != null)
	   	return(endIndex-beginIndex+1);
		else
			return(0);
	}

	/** @see String.startsWith(String) */
	public boolean startsWith(AsciiString prefix) {
		// When the prefix is not at 0, indexOf still scans the whole string before this returns
		// false.
		if (indexOf(prefix) == 0)
			return true;
		return false;
	}

	/** Same as String.substring() */
	public AsciiString substring(int beginIdx) throws StringIndexOutOfBoundsException {
      // endTo is exclusive, so passing the length takes everything from beginIdx to the end.
      return substring(beginIdx, (endIndex-beginIndex+1));
	}

	/** Same as String.substring(). Assumes that endTo is higher than beginFrom */
	public AsciiString substring(int beginFrom, int endTo)
	   throws StringIndexOutOfBoundsException
	{
      int      index = 0;
      byte[]  workBytes = null;
      int workstrlen = 0;

      // beginFrom and endTo are relative to beginIndex, and endTo may equal the length because it
      // is exclusive.
      if ((byteArray == null) || (beginFrom < 0) || (beginFrom > endTo)
      	|| ((endIndex-beginIndex+1) < endTo))
      {
         throw new StringIndexOutOfBoundsException();
      }

      if(beginFrom == endTo) {
			// Equal bounds give an empty string with a null array rather than an exception.
			return new AsciiString(null, false);
      }

      workstrlen = endTo - beginFrom;
   	workBytes = new byte[workstrlen];
   	int lastByte = beginIndex + beginFrom;
      for (int i = 0; i < workstrlen; i++ )
      {
         workBytes[ i ] = byteArray[ lastByte] ;
         lastByte++;
      }
      // The result owns a fresh copy and never shares the source array.
      return new AsciiString(workBytes,false);

	}

	/** Same as String.toString(), converts an Ascii character string to a String object.
	 *  This method fails for multi-byte characters */
	public String toString() {
   	if(byteArray != null) {
      	try {
   			// ASCII bytes decode one to one under UTF-8. An empty string gives null, not "".
   			return new String (getBytes(), "UTF8");
   		}
   		catch(UnsupportedEncodingException e) {
   			return (null);
   		}
		}
		else return (null);
	}

	// Trims the left and right part of a given string
	// of white spaces ( spaces). Tabs are not trimmed.
	public AsciiString trim() {

		if(byteArray != null) {
			// trim works in place and returns this. "   " ends with a null array and length 0.
			while (byteArray[beginIndex] == (byte)' ') {
						if(beginIndex == endIndex) {
							byteArray = null;
							beginIndex = 0;
							endIndex = 0;
							break;
						}
						beginIndex++;
			}
			if(byteArray != null) {
			// The loop stops at beginIndex, so one non-space character always remains.
			while (endIndex > beginIndex && byteArray[endIndex] == (byte)' ') {
						endIndex--;
			}

			}
			}
	return this;
	}


	// Same as substring(beginFrom, endTo) but trims white spaces (spaces) from
	// the beginning and the end of the substring.
	public AsciiString trimmedSubstring(int beginFrom) throws StringIndexOutOfBoundsException {
		/* Assumes that beginFrom is lower than endTo */
		return trimmedSubstring(beginFrom, (endIndex-beginIndex+1));
	}

	// Same as substring(beginFrom, endTo) but trims white spaces (spaces) from
	// the beginning and the end of the substring.
	public AsciiString trimmedSubstring(int beginFrom, int endTo)
	   throws StringIndexOutOfBoundsException
	{
		AsciiString subbed = null;

		/* Assumes that beginFrom is lower than endTo */
      if ((byteArray == null) || (beginFrom < 0) || (beginFrom > endTo)
      	|| ((endIndex-beginIndex+1) < endTo))
      {
		throw new StringIndexOutOfBoundsException();
      }
      if (beginFrom != endTo) {
      	// Unlike trim(), this leaves the object unchanged. "  ab " with (0,5) moves beginFrom to 2
      	// and endTo to 4, giving "ab".
      	while( byteArray[beginIndex+beginFrom] == (byte)' ') {
      		if(++beginFrom == endTo)
      		break;
		}
		for(int i=endTo; i > beginFrom; i--)
			if ((byteArray[beginIndex+i-1] == (byte)' '))
				endTo--;
			else
				break;
				
		}

      return substring(beginFrom, endTo);
	}

	/** Converts an int value to an AsciiString */
	public static AsciiString valueOf(int convert) {
		return valueOf((long)convert);
	}


	/** Converts an long value to an AsciiString */
	public static AsciiString valueOf(long convert) {
		// 20 bytes hold the 19 digits of Long.MAX_VALUE plus a sign.
		byte[] workBytes = null, tempBytes = new byte[20];
		boolean negative  = false;
		int index      = 0;

		if(convert == 0L) {
			workBytes = new byte[1];
			workBytes[0] = (byte)'0';
			}
		else {

		if (convert < 0) {
			negative = true;
			convert = -convert;
			}

		// digits are collected in reverse order
		while (true) {
			// For -305, tempBytes fills with '5','0','3','-' and index ends at 3, so the copy
			// below reverses it to "-305". For positive values, index is stepped back onto the
			// last digit.
			tempBytes[index++] = (byte) ((convert % 10)+(byte)'0');
			if ((convert /= 10) <= 0) {
				// if negative, add the sign to the number array
				if(negative)
					tempBytes[index] = (byte)'-';
				else
					--index;
					break;
				}
			}

		workBytes = new byte[index+1];
		for(int i=0;i<=index;i++)
			workBytes[i] = tempBytes[index-i];
		}
		// Digits and '-' are never zero bytes, so truncation keeps them all.
		return (new AsciiString(workBytes));
	}
}
