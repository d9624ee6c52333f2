/*
 * Maps a user agent name to browser and platform categories by testing it against ordered lists of
 * wildcard patterns, and provides the byte-level matching and searching helpers it relies on.
 * findBrowsersPlatforms walks each list and passes every test to isMatch, which ends in
 * WildcardMatch. The isMatch and getMatch families can put a LastInFirstCheckCache in front of
 * WildcardMatch. That cache is read first, and only successful matches are stored in it. Failures
 * inside the matching and search methods are caught and returned as a no-match value (false, null
 * or -1) rather than thrown.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.admin.share.IDNamePatternCombo;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.CacheTableElement;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.LastInFirstCheckCache;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.WildcardMatch;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class IDMapperUtils {
	
	/**
	 * Shared by every method. Each debug message, including its UTF8 decoding and concatenation,
	 * is built only inside an isDebugEnabled check.
	 */
	private static Logger logger = new Logger(
			"com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDMapperUtils",
			"NewIDMapper");
	
	private static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Only static helpers live here, so no instance is ever created.
   */
  private IDMapperUtils() {}

  /**
   * Returns a new token holding the raw agent name and the label of the first browser row and
   * first platform row whose pattern matches, so list order sets precedence. Every list element
   * must be an IDNamePatternCombo. Any other element, or a null list, throws inside the try and
   * leaves both categories unknown. Both categories are non-null on return.
   */
  public static IDAgentTokenObj findBrowsersPlatforms(AsciiString agentNameBytes,
                                                      ArrayList   browserList,
                                                      ArrayList   platformList,
                                                      LastInFirstCheckCache browserCache,
                                                      LastInFirstCheckCache platformCache){
    IDAgentTokenObj result = new IDAgentTokenObj();
    // This runs before the try, so a null agentNameBytes escapes as an exception instead of
    // falling back to unknown categories.
    result.agentName = agentNameBytes.getBytes();
    
    try {

      if(logger.isDebugEnabled()){
        logger.debug("Compare browsers against list of size="+browserList.size());
      }
      // find browser
      for (int i=0; i<browserList.size(); i++){
        // A null cache means each row is checked directly by WildcardMatch, and the break below
        // stops at the first matching row.
        if(isMatch(agentNameBytes, ((IDNamePatternCombo)browserList.get(i)).getPatternasAsciiString(), null)){
          result.browserCategory = ((IDNamePatternCombo)browserList.get(i)).name;
          if(logger.isDebugEnabled()){
            try {
            logger.debug("Agent name="+new String(result.agentName, "UTF8")+"; " +
                         "Determined to be Browser category="+result.browserCategory+"; " +
                         "Based on pattern="+new String(((IDNamePatternCombo)browserList.get(i)).getPatternasAsciiString().getBytes(), "UTF8"));
            } catch (UnsupportedEncodingException e){};
          }
          break;
        }
      }
          
	
	if(logger.isDebugEnabled()){
        logger.debug("Compare platforms against list of size="+platformList.size());
      }
      // find platform
      for (int i=0; i<platformList.size(); i++){
        // This is the same first-match scan as for browsers, and it runs even when no browser
        // matched, because the two scans are independent.
        if(isMatch(agentNameBytes, ((IDNamePatternCombo)platformList.get(i)).getPatternasAsciiString(), null)){
	      result.platformCategory = ((IDNamePatternCombo)platformList.get(i)).name;
	      if(logger.isDebugEnabled()){
	        try {
	        logger.debug("Agent name="+new String(result.agentName, "UTF8")+"; " +
	                     "Determined to be Platform category="+result.platformCategory+"; " +
	                     "Based on pattern="+new String(((IDNamePatternCombo)platformList.get(i)).getPatternasAsciiString().getBytes(), "UTF8"));
	        } catch (UnsupportedEncodingException e){};
	      } 
	      break;
        }
      }
      
	} catch(Exception ex){
      // An exception in either loop also discards a browser that was already found, so both
      // categories fall back together.
      result.browserCategory = null;
      result.platformCategory = null;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching Agent against Browser/Platform lists.  Recover by setting to UNKNOWN browser or agent.  Exception text= ", ex);
      }
    }

    // for the case where the agent is unknown
    if ( (result.browserCategory == null) ||
         (result.platformCategory == null) ){
      try{
        // The bundle is loaded only when a category is missing, so the fully matched path skips
        // the lookup.
        ResourceBundle msgs = 
          ResourceBundle.getBundle("com.ibm.wcp.runtime.feedback.sa.DefaultObjects", 
                                   Locale.getDefault());
        if (result.browserCategory == null){
          result.browserCategory = msgs.getString("DC_01_UNKNOWN_BROWSER");
        }   
        if (result.platformCategory == null){
          result.platformCategory = msgs.getString("DC_02_UNKNOWN_PLATFORM");
        }

      }catch (Exception e){
        if(logger.isDebugEnabled()){
          logger.debug("Error getting unknown string from resourcebundle, set browser and platform to English 'Unknown'");
        }
        // If the bundle loaded but only the second key was missing, the first category keeps its
        // localized value and only the missing one becomes Unknown.
        if (result.browserCategory == null){
          result.browserCategory = new String ("Unknown");
        }   
        if (result.platformCategory == null){
          result.platformCategory = new String ("Unknown");
        }
      }
    }
    return result;
  }

  /**
   * Tests the name against a list of patterns. With no cache, the wildcard matcher decides alone.
   * With a cache, a hit returns true without consulting pattern at all, so a cache must only be
   * paired with the one pattern list whose matches filled it. Only positive results are stored, so
   * a name that never matches is matched again on every call.
   */
  public static boolean isMatch(AsciiString agentNameBytes, 
                                Vector      pattern,
                                LastInFirstCheckCache cache){
    boolean result = false;
    try {
      if (cache == null){
        result = WildcardMatch.isMatch(agentNameBytes, pattern);
        
      }else{
        result = cache.isMatch(agentNameBytes.getBytes());
        if (!result){
          result = WildcardMatch.isMatch(agentNameBytes, pattern);
          if( result ) {
            // The name bytes are stored, not the pattern, so the next call with the same name is
            // answered from the cache.
            cache.put(agentNameBytes.getBytes());
          }
        }
      }
      if(logger.isDebugEnabled()){
        // The UTF8 decoding serves only the log, and an unsupported encoding just drops the
        // message.
        try {
          logger.debug("isMatch() return= "+result+
                       "; Pattern="+new String(agentNameBytes.getBytes(),"UTF8").toString()+
                       "; PatternList="+pattern.toString());
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      // Any exception from the cache or the matcher counts as no match, so callers only ever see
      // false.
      result = false;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Follows the same cache-then-match flow as the Vector overload, for patterns held in an
   * ArrayList.
   */
  public static boolean isMatch(AsciiString agentNameBytes, 
                                ArrayList   pattern,
                                LastInFirstCheckCache cache){
    boolean result = false;
    try {
      if (cache == null){
        result = WildcardMatch.isMatch(agentNameBytes, pattern);
        
      }else{
        result = cache.isMatch(agentNameBytes.getBytes());
        if (!result){
          result = WildcardMatch.isMatch(agentNameBytes, pattern);
          if( result ) {
            cache.put(agentNameBytes.getBytes());
          }
        }
      }
      if(logger.isDebugEnabled()){
        try {
          logger.debug("isMatch() return= "+result+
                       "; Pattern="+new String(agentNameBytes.getBytes(),"UTF8").toString()+
                       "; PatternList="+pattern.toString());
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = false;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * This is the byte-array form of the Vector overload. The array itself is the cache key, with no
   * AsciiString conversion.
   */
  public static boolean isMatch(byte[] agentNameBytes, 
                                Vector      pattern,
                                LastInFirstCheckCache cache){
    boolean result = false;
    try {
      if (cache == null){
        result = WildcardMatch.isMatch(agentNameBytes, pattern);
        
      }else{
        result = cache.isMatch(agentNameBytes);
        if (!result){
          result = WildcardMatch.isMatch(agentNameBytes, pattern);
          if( result ) {
            cache.put(agentNameBytes);
          }
        }
      }
      if(logger.isDebugEnabled()){
        try {
        logger.debug("isMatch() return= "+result+
                     "; Pattern="+new String(agentNameBytes,"UTF8").toString()+
                     "; PatternList="+pattern.toString());
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = false;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Takes a byte-array name with ArrayList patterns. The cache rules are otherwise identical: a
   * hit skips the pattern, and only matches are cached.
   */
  public static boolean isMatch(byte[] agentNameBytes, 
                                ArrayList   pattern,
                                LastInFirstCheckCache cache){
    boolean result = false;
    try {
      if (cache == null){
        result = WildcardMatch.isMatch(agentNameBytes, pattern);
        
      }else{
        result = cache.isMatch(agentNameBytes);
        if (!result){
          result = WildcardMatch.isMatch(agentNameBytes, pattern);
          if( result ) {
            cache.put(agentNameBytes);
          }
        }
      }
      if(logger.isDebugEnabled()){
        try {
        logger.debug("isMatch() return= "+result+
                     "; Pattern="+new String(agentNameBytes,"UTF8").toString()+
                     "; PatternList="+pattern.toString());
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = false;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Returns the matched element for the name instead of a boolean. A fresh element pairs the name
   * bytes with the value of the element WildcardMatch found, so its key is the name, not the
   * pattern. With a cache, a miss that matches is stored through putCacheElement. No match, or any
   * exception, yields null.
   */
  public static CacheTableElement getMatch(byte[] agentNameBytes, 
                                			ArrayList   pattern,
                                			LastInFirstCheckCache cache){
    CacheTableElement result = null;
    CacheTableElement temp;
    try {
      if (cache == null){
        temp = WildcardMatch.getMatch(agentNameBytes, pattern);
        if (temp != null){
        	result = new CacheTableElement(agentNameBytes,temp.value);
        }
      }else{
      	temp = cache.getMatch(agentNameBytes);
        if (temp == null){
          temp = WildcardMatch.getMatch(agentNameBytes, pattern);
          if( temp != null ) {
          	result = new CacheTableElement(agentNameBytes,temp.value);
            cache.putCacheElement(result);
          }
        }else{
        	// A cache hit is returned as the cache gave it, not rewrapped.
        	result = temp;
        }
      }
      if(logger.isDebugEnabled()){
        try {
        logger.debug("isMatch() return= "+result+
                     "; Pattern="+new String(agentNameBytes,"UTF8").toString()+
                     "; PatternList="+pattern.toString());
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = null;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Collects every element WildcardMatch.getMatches reports for the name and rewraps each with the
   * name as key and its own value. The matcher is always called directly here. No match gives null
   * rather than an empty array, as does any exception, so callers must check for null.
   */
  public static CacheTableElement[] getMatches(byte[] agentNameBytes, 
                                			ArrayList   pattern,
                                			LastInFirstCheckCache cache){
    CacheTableElement[] result = null;
    try {
      ArrayList temp;
      
      temp = WildcardMatch.getMatches(agentNameBytes, pattern);
      // With zero matches, result stays null and no empty array is allocated.
      if (temp.size() > 0){
      	result = new CacheTableElement[temp.size()];
      	
      	for (int i=0; i<temp.size(); i++){
        	result[i] = new CacheTableElement(agentNameBytes,((CacheTableElement)temp.get(i)).value);
      	}
      }
      
      if(logger.isDebugEnabled()){
        try {
        logger.debug("isMatch() return= "+result+
                     "; Pattern="+new String(agentNameBytes,"UTF8").toString()+
                     "; PatternList="+pattern.toString());
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = null;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Tests the name against a single pattern held as an AsciiString. The cache rules match the list
   * overloads: a hit bypasses the pattern, and only matches are cached.
   */
  public static boolean isMatch(AsciiString agentNameBytes, 
                                AsciiString pattern,
                                LastInFirstCheckCache cache){
    boolean result = false;
    try {
      if (cache == null){
        result = WildcardMatch.isMatch(agentNameBytes, pattern);
        
      }else{
        result = cache.isMatch(agentNameBytes.getBytes());
        if (!result){
          result = WildcardMatch.isMatch(agentNameBytes, pattern);
          if( result ) {
            cache.put(agentNameBytes.getBytes());
          }
        }
      }
      if(logger.isDebugEnabled()){
        try {
        logger.debug("isMatch() return= "+result+
                     "; Pattern="+new String(agentNameBytes.getBytes(),"UTF8").toString()+
                     "; WildCardPattern="+pattern);
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = false;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  /**
   * Takes a single pattern as raw bytes. The name array is both the matcher input and the cache
   * key.
   */
  public static boolean isMatch(byte[] agentNameBytes, 
                                byte[] pattern,
                                LastInFirstCheckCache cache){
    boolean result = false;
    try {
      if (cache == null){
        result = WildcardMatch.isMatch(agentNameBytes, pattern);
        
      }else{
        result = cache.isMatch(agentNameBytes);
        if (!result){
          result = WildcardMatch.isMatch(agentNameBytes, pattern);
          if( result ) {
            cache.put(agentNameBytes);
          }
        }
      }
      if(logger.isDebugEnabled()){
        try {
        logger.debug("isMatch() return= "+result+
                     "; Pattern="+new String(agentNameBytes,"UTF8").toString()+
                     "; WildCardPattern="+pattern);
        } catch (UnsupportedEncodingException e){};
      } 
    } catch (Exception e) {
      result = false;
      if(logger.isDebugEnabled()){
        logger.debug("Exception matching pattern.  Returning false, no match.  Exeception getMessage is: "+e.getMessage(), e);
      }
    }
    return result;
  }

  // Returns the position found by firstIndexAfter moved back by the
  // length of sequence plus one, or -1 if nothing is found.
  public static int firstIndexBefore(byte[] sequence, byte[] anArray, 
                                     int startIndex){
    int returnPosition = -1;
    try {
      returnPosition = firstIndexAfter(sequence, anArray, startIndex);
      if (returnPosition != -1){
        // Example: sequence {2,3} in {1,2,3} from 0 ends after index 2, so firstIndexAfter gives
        // 3, and 3-(2+1)=0, the index just before the match's first byte. A match starting at
        // index 0 therefore also comes back as -1.
        returnPosition -= (sequence.length+1);
      }
    }catch (Exception e){
      returnPosition = -1;
    }
    return returnPosition;
  }
  
  // Returns the index just past the first occurrence of sequence in anArray
  // at or after startIndex, or -1 if there is none.
  public static int firstIndexAfter(byte[] sequence, byte[] anArray, 
                                    int startIndex){
    int result = -1;
    boolean found = false;
    try {
      int currentIndex=0;
      int seqIndex = 0;
      currentIndex = startIndex;
      seqIndex = 0;
      // A startIndex at or past the array end skips the loop and returns -1. A negative startIndex
      // throws on the first read and is caught as -1.
      while(currentIndex < anArray.length && !found){
        // If the first byte of the sequence matches
        if (anArray[currentIndex] == sequence[seqIndex]){
          // Records where this candidate began, so a failed partial match can resume one byte
          // later.
          int localIndex = currentIndex;
          // move to next byte in anArray and next byte in seq
          currentIndex++;
          seqIndex++;
          // If a partial match reaches the end of anArray, reading anArray[currentIndex] throws
          // and the catch returns -1. That is the same outcome as no match, since no later start
          // has room for the whole sequence.
          while( (seqIndex < sequence.length) &&
                 (anArray[currentIndex] == sequence[seqIndex]) ){
            currentIndex++;
            seqIndex++;
          }
          if (seqIndex == sequence.length){
            // Match of entire sequence was found
            result = currentIndex;
            found = true;
          }else{
            // Match of sequence not found
            // Reset current and seqIndex 
            // and search for next start of sequence in anArray
            currentIndex = localIndex+1;
            seqIndex = 0;
          }
        }else{
          // The first byte of the sequence didn't even match
          currentIndex++;
          seqIndex = 0;
        }// if current byte equals sequence startSequence 
      }
    } catch (Exception e) {
      result = -1;
    }
  return result;
  }


}
