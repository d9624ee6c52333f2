package com.ibm.wcp.runtime.feedback.sa.util;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.CacheTableElement;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Wildcard matching over whole inputs. '?' matches exactly one byte or char, '*' matches any run
 * including none, and every other byte or char must be equal, case included. There is no escape,
 * so a literal '?' or '*' in the input cannot be required on its own.
 */
public class WildcardMatch
{
	private final static String COPYRIGHT = CopyRight.TEXT;

	private static byte QUESTION_CHARACTER = '?';
	private static byte ASTERISK_CHARACTER = '*';
	private static char QUESTION_CHAR = '?';
	private static char ASTERISK_CHAR = '*';

	
	/**
	 * True when any pattern in the list matches, tried in list order; an empty list gives false.
	 * Elements must be AsciiString, or the cast throws ClassCastException.
	 */
	public static boolean isMatch( AsciiString testString_asciiString, Vector criteriaVector )
	{
		int max_vector_items = criteriaVector.size();
	
		for (int i=0; i < max_vector_items; i++)
		{
			AsciiString pattern_asciiString = (AsciiString)criteriaVector.elementAt(i);
			if ( isMatch(testString_asciiString, pattern_asciiString) == true )
			{
				return true;
			}
		}
		
		return false;		
	}

   
	public static boolean isMatch( AsciiString testString_asciiString, ArrayList criteriaVector )
	{
		int max_vector_items = criteriaVector.size();
	
		for (int i=0; i < max_vector_items; i++)
		{
			AsciiString pattern_asciiString = (AsciiString)criteriaVector.get(i);
			if ( isMatch(testString_asciiString, pattern_asciiString) == true )
			{
				return true;
			}
		}
		
		return false;		
	}
   
   
   
	public static boolean isMatch( byte[] testBytes, Vector criteriaVector )
	{
		int max_vector_items = criteriaVector.size();
	
		for (int i=0; i < max_vector_items; i++)
		{
			AsciiString pattern_asciiString = (AsciiString)criteriaVector.elementAt(i);
			if ( isMatch(testBytes, pattern_asciiString) == true )
			{
				return true;
			}
		}
		
		return false;		
	}


	public static boolean isMatch( byte[] testBytes, ArrayList criteriaVector )
	{
		int max_vector_items = criteriaVector.size();
	
		for (int i=0; i < max_vector_items; i++)
		{
			AsciiString pattern_asciiString = (AsciiString)criteriaVector.get(i);
			if ( isMatch(testBytes, pattern_asciiString) == true )
			{
				return true;
			}
		}
		
		return false;		
	}


   
   public static boolean isMatch( AsciiString testString_asciiString, AsciiString pattern_asciiString )
   {  
      return isMatch( testString_asciiString.getBytes(), pattern_asciiString.getBytes());
   }


   

   
   public static boolean isMatch( byte[] testBytes, AsciiString pattern_asciiString )
   { 
      return isMatch( testBytes, pattern_asciiString.getBytes());
   }

   
   
	public static boolean isMatch( byte[] testBytes, byte[] pattern_bytes )
	{
 		// Matches the whole of both arrays. An empty pattern matches nothing, not even empty
 		// input, while a pattern made only of '*' does match empty input.
 		return isMatch(testBytes, pattern_bytes, 0, 0, testBytes.length, pattern_bytes.length);
 	} 

	/**
	 * testStringLength and patternLength are end positions, not counts from the start positions.
	 * Recursive calls advance the starts and pass the same ends.
	 */
	public static boolean isMatch( byte[] testBytes, byte[] pattern_bytes, 
								   int testBytesStartPos, int patternStartPos, int testStringLength, int patternLength)
	{
		int testBytesIndex = testBytesStartPos;
		int patternIndex = patternStartPos;
	
		boolean isMatch = false;
	
		while (isMatch == false && testBytesIndex < testStringLength && patternIndex < patternLength)
		{
			//
			// See if we have a question mark
			//
			if (pattern_bytes[patternIndex] == QUESTION_CHARACTER)
			{
				// 
				// Got a ?, this wildcard matches with any character, 
				// so increment pattern and testBytes indexes
				//
				patternIndex++;
				testBytesIndex++;
				//
				//	See if we matched on the last character comparison
				//
				if ( testBytesIndex >= testStringLength && patternIndex >= patternLength )
				{
					isMatch = true;
				}
			}
			//
			// See if we have a asterisk
			//
			else if (pattern_bytes[patternIndex] == ASTERISK_CHARACTER)
	      {
					 		    
				 
	         // Got an *
			    //
	         // Skip through any repetitive chain of *s
	         //                 
	         
	          patternIndex++;
	          
	          // A chain of consecutive '*' behaves as a single '*'.
	          while  (patternIndex < patternLength && pattern_bytes[patternIndex] == ASTERISK_CHARACTER)
	          {
	          	patternIndex++;
	          }
			    //
	         // Hit end of string??? 
	         //
	         if (patternIndex == patternLength)
	         {
	          	// A trailing '*' absorbs whatever input is left, so the match succeeds without
	          	// reading it.
	          	isMatch = true;
	          }
	          else
	          {
	           	//
		        	// Now find the next instance of the character that we just hit or a
		        	// question mark, whichever comes first 
		        	//
		        	while (  testBytesIndex < testStringLength && 
		        			pattern_bytes[patternIndex] != QUESTION_CHARACTER  
		        			&& pattern_bytes[patternIndex] != testBytes[testBytesIndex]  )
		        	{
		        		// Skip to the first input position that could start the rest of the
		        		// pattern. That is a position equal to the next pattern byte, or the
		        		// current position at once when that byte is '?'.
		        		testBytesIndex++;
		        	}
		        	
		        	//
		        	// Now loop until match or until we pass the last character in testString
		        	//
	            // Try each candidate position until 
	            // 1. match is found
	            // 2. we hit the end of one or more of the strings
	            //
		        	
	            while  ( isMatch == false && testBytesIndex < testStringLength && patternIndex < patternLength )
	            {
	            	
	            	// Try the rest of the pattern from this candidate. Each '*' group adds one
	            	// recursion level and may retry at every later candidate. Example: "abcbd"
	            	// against "a*bd" fails at the 'b' in position 1 and succeeds at position 3.
	            	isMatch = isMatch(testBytes, pattern_bytes, testBytesIndex, patternIndex, testStringLength, patternLength);
		
	               if (isMatch == false)
	               {
	                  //
							// Increment testBytes until we reach either ? or the correct
							// character to match. 
							//
	               		testBytesIndex++;
								// The increment just above moves past the failed candidate.
								// Without it this scan would stop at the same position, and the
								// loop would retry it forever.
								while  ( testBytesIndex < testStringLength && 
										pattern_bytes[patternIndex] != QUESTION_CHARACTER  && 
										pattern_bytes[patternIndex] != testBytes[testBytesIndex]  )
								{
									testBytesIndex++;
								}
	
	               }
	            }
	          }
	      }
	      else if (pattern_bytes[patternIndex] == testBytes[testBytesIndex]) 
	      {
	         // The characters at the testIndex & patternIndex positions matched,
	         // advance testIndex & patternIndex 
	         patternIndex++;
	         testBytesIndex++;
	         //
				//	See if we matched on the last character comparison
				//
				if ( testBytesIndex >= testStringLength && patternIndex >= patternLength )
				{
					isMatch = true;
				}
	         
	      }
	      else
	      {
	         // The characters at the testIndex & patternIndex positions did not match, end 
	      	// element comparison.
	      	testBytesIndex = testStringLength;
	      }
		}
	
		//
		// Check to see if we ended the while loop because string is finished but pattern is not
		//
		if (	isMatch == false && 
				testBytesIndex >= testStringLength && 
				patternIndex < patternLength ){
			// Once input is used up, only trailing '*' may remain, so "ab" matches "ab**" but not
			// "ab?". After a literal mismatch, or a '*' with no candidate left, patternIndex still
			// points at a byte other than '*', so this check fails.
			while (	patternIndex < patternLength && 
					(pattern_bytes[patternIndex] == ASTERISK_CHARACTER )){
				patternIndex++;
			}
			if ( patternIndex >= patternLength ){
				isMatch = true;
			}
		}
		return(isMatch);
	} 


	/**
	 * Returns the first element, in list order, whose token matches, or null when none does. Each
	 * token must be a byte[].
	 */
	public static CacheTableElement getMatch( byte[] testBytes, ArrayList midLevelPatterns )
	{
		int max_vector_items = midLevelPatterns.size();
		byte[] pattern_bytes;
		CacheTableElement patternElement=null;
	
		for (int i=0; i < max_vector_items; i++)
		{
			patternElement = (CacheTableElement)midLevelPatterns.get(i);
			pattern_bytes = (byte[])patternElement.token;
			if ( isMatch(testBytes,  pattern_bytes) == true )
			{
				return patternElement;
			}
		}
		return null;	
	}

	/**
	 * Collects every matching element in list order, and returns an empty list, never null, when
	 * none match.
	 */
	public static ArrayList getMatches(byte[] testBytes, ArrayList midLevelPatterns ) 
	{
		int max_vector_items = midLevelPatterns.size();
		byte[] pattern_bytes;
		CacheTableElement patternElement=null;
		ArrayList result = new ArrayList();
		for ( int i = 0; i < max_vector_items; i++)
		{
			patternElement = (CacheTableElement)midLevelPatterns.get(i);
			pattern_bytes = (byte[])patternElement.token;
			if ( isMatch( testBytes, pattern_bytes ) == true ) {
				result.add( patternElement );
			}
		}
		return result;	
	}


	
   
 	/**
 	 * The String forms mirror the byte forms but compare chars, and their list elements must be
 	 * String.
 	 */
 	public static boolean isMatch( String testString, Vector criteriaVector )
 	{
 
 			int max_vector_items = criteriaVector.size();
 		
 			for (int i=0; i < max_vector_items; i++)
 			{
 				String pattern_string = (String)criteriaVector.elementAt(i);
 				if ( isMatch(testString, pattern_string) == true )
 				{
 					return true;
 				}
 			}
 			
 			return false;		
 	}


 
 	public static boolean isMatch( String testString, ArrayList criteriaVector )
 	{
 
 			int max_vector_items = criteriaVector.size();
 		
 			for (int i=0; i < max_vector_items; i++)
 			{
 				String pattern_string = (String)criteriaVector.get(i);
 				if ( isMatch(testString, pattern_string) == true )
 				{
 					return true;
 				}
 			}
 			
 			return false;		
 	}

    
    public static boolean isMatch( String testString, String pattern_string )
    { 
    	
    	return isMatch(testString, pattern_string, 0, 0, testString.length(), pattern_string.length());
  	} 
 
 	/**
 	 * Same end-position convention and matching rules as the byte version.
 	 */
 	public static boolean isMatch( String testString, String pattern_string, 
 						   int testStringStartPos, int patternStartPos, int testStringLength, int patternLength)
 	{
 
 		int testIndex = testStringStartPos;
 		int patternIndex = patternStartPos;
 	
 		boolean isMatch = false;
 	
 		while (isMatch == false && testIndex < testStringLength && patternIndex < patternLength)
 		{
 			
 			//
 			// See if we have a question mark
 			//
 			if (pattern_string.charAt(patternIndex) == QUESTION_CHAR)
 			{
 				// 
 				// Got a ?, this wildcard matches with any character, 
 				// so increment pattern and testString indexes
 				//
 				patternIndex++;
 				testIndex++;
 				//
 				//	See if we matched on the last character comparison
 				//
 				if ( testIndex >= testStringLength && patternIndex >= patternLength )
 				{
					isMatch = true;
 				}
 			}
 			//
 			// See if we have a asterisk
 			//
 			else if (pattern_string.charAt(patternIndex) == ASTERISK_CHAR)
            {
 					  		    
 				 
                    // Got an *
 		    
                    // Skip through any repetitive chain of *s
                    //                 
                    
                     patternIndex++;
                     
                     while  (patternIndex < patternLength && pattern_string.charAt(patternIndex) == ASTERISK_CHAR)
                     {
                     	patternIndex++;
                     }
 		    
                    // Hit end of string??? 
                    //
                    if (patternIndex == patternLength)
                    {
							isMatch = true;
                     }
                     else
                     {
                     	//
         	        	// Now find the next instance of the character that we just hit or a
         	        	// question mark, whichever comes first 
         	        	//
         	        	while (  testIndex < testStringLength && 
         	        			pattern_string.charAt(patternIndex) != QUESTION_CHAR && 
         	        			pattern_string.charAt(patternIndex) != testString.charAt(testIndex)
         	        			)
         	        	{
         	        		testIndex++;
         	        	}
         	        	
         	        	//
         	        	// Now loop until match or until we pass the last character in testString
         	        	//
         	        	
         	            // Try each candidate position until 
         	            // 1. match is found
         	            // 2. we hit the end of one or more of the strings
         	            //
         	        	
         	            while  ( isMatch == false && testIndex < testStringLength && patternIndex < patternLength )
         	            {
		            	
         		           	isMatch = isMatch(testString, pattern_string, testIndex, patternIndex, testStringLength, patternLength);

         		           	
		            	
         	                if (isMatch == false)
         	                {
         	                    // Increment testString until we reach either ? or the correct
         							// character to match. 
         							
			            		testIndex++;
			        	       while  ( testIndex < testStringLength && 
         		           			pattern_string.charAt(patternIndex) != QUESTION_CHAR  &&
									pattern_string.charAt(patternIndex) != testString.charAt(testIndex) )
         			           {
			            			testIndex++;  
         		           	} 
         	                }
         	            }
         	          }
         	         
         	  	
                }
 			else if (pattern_string.charAt(patternIndex) == testString.charAt(testIndex)) 
 			{
 				
				// The characters at the testIndex & patternIndex positions matched,
 				// advance testIndex & patternIndex 
 				patternIndex++;
 				testIndex++;
 				//
 				//	See if we matched on the last character comparison
 				//
 				if ( testIndex >= testStringLength && patternIndex >= patternLength )
 				{
 						isMatch = true;
 				}
 				 	
 			}
 			else
 			{
 				// The characters at the testIndex & patternIndex positions did not match, end 
 				// element comparison.
 				testIndex = testStringLength;
 			}
 		}
 	
 		//
 		// Check to see if we ended the while loop because string is finished but pattern is not
 		//
 		if (	isMatch == false && 
 				testIndex >= testStringLength && 
 				patternIndex < patternLength )
		{
 			while (	patternIndex < patternLength && 
 					(pattern_string.charAt(patternIndex) == ASTERISK_CHAR ) )
 			{
 				patternIndex++;
 			}
 			if ( patternIndex >= patternLength )
 			{
 				isMatch = true;
 			}
 		}
 		return(isMatch);
 	} 
   
   
   
	
}
