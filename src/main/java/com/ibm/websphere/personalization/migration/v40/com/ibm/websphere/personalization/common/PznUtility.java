package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PznUtility implements PznConstants {
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, "
            + "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with IBM Corp.";
	    private static final String copyright =
	        "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 "
	            + "Copyright IBM Corp.  2001, 2002";

    /**	 
	 * Substitutes passed string in the source string for a particular element in the argument list.
	 *
	 * @param source the string thaat contains the string to be replaced.
	 * @param elementNumber the element number in the argument list the string to be replaced at.
	 * @param substitute the string that is to be substituted into the template string.
	 * @return a string with the substitution made.
	 */
	private static String substituteString(
		String source,
		int elementNumber,
		String substitute) {
		String returnString = source;
		// Finds the first "%n" anywhere, so "%1" also matches inside "%10": "a %10" with "x" gives
		// "a x0".
		String searchString = "%" + elementNumber;
		int searchLength = searchString.length();
		int index = returnString.indexOf(searchString);
		if (index >= 0) {
			String right = "";
			if (index + searchLength < returnString.length()) {
				right = returnString.substring(index + searchLength);
			}
			returnString =
				returnString.substring(0, index) + substitute + right;
		} else {
			// With no marker, the substitute is appended after a space: "Saved" with "r1" gives
			// "Saved r1".
			returnString = returnString + " " + substitute;
		}
		return returnString;
	}

	/**
	 * Substitutes passed string in the source string for the first element in the argument list.
	 *
	 * @param source the string thaat contains the string to be replaced.
	 * @param substitute the string that is to be substituted into the template string.
	 */
	public static String substituteString(
		String source,
		String substitute) {
		return substituteString(source, 1, substitute);
	}
	
    public static String getMessage(String target, Object[] arguments) {
        // MessageFormat treats apostrophes as quotes, so a literal quote in target must be written
        // as ''.
        return MessageFormat.format(target, arguments);
    }
	
	/**
	 * Returns the string after the last token.
	 * @param token the token to find a match on.  The string after the <b>last</b> occurrence is return.
	 * @param source the source string to find the token in.
	 * @return The string after the last occurrence.
	 */
	public static String getLastSegment(String token, String source) {
		String returnString;
		if (source == null) {
			returnString = "";
		} else {
			if (source.lastIndexOf(token) != -1) {
				// Skips exactly one character past the match, so a longer token leaves its tail in
				// the result. ("/", "a/b/c") gives "c".
				returnString = source.substring(source.lastIndexOf(token) + 1);
			} else {
				returnString = source;
			}
		}
		return returnString;
	}
	public static String getDateFieldDisplayString(
		String format,
		Date date,
		Locale currentLocale) {
		// A new formatter on every call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(format, currentLocale);
		return sdf.format(date);

	}
    /**
     *	Convert Java String to InputStream
     */
    public static java.io.InputStreamReader convertStringToInputStreamReader(
            String str)
            throws java.io.IOException {
        java.io.InputStreamReader streamReader = null;
        if (str != null) {
            // Encodes and decodes as UTF-8, so every character of str round-trips.
            streamReader =
                new java.io.InputStreamReader(
                    new java.io.ByteArrayInputStream(str.getBytes("UTF-8")), "UTF-8");
        }
        return streamReader;
    }
   /**
    * Removes file extension.
    * @param ruleName the rule name to have the extension removed.
    */
   public static String trimExtension(String ruleName) {
       if (ruleName != null) {
           int position = ruleName.lastIndexOf('.');
           if (position != -1)
               ruleName = ruleName.substring(0, position);
       }
       return ruleName;
   }
   public static String getExtension(String fullName) {
       String extension = null;
       if (fullName != null) {
           extension = "";
           // The extension runs from the last dot, even inside a path: "v1.0/rule" gives
           // ".0/rule".
           if (fullName.length() > 4) {
               int index = fullName.lastIndexOf(".");
               if (index >= 0) {
                   extension = fullName.substring(index, fullName.length());
               }
           }
       }
       return extension;
   }
    public static String trimPackage(String fullName) {
        return trimToLastIndexOf(fullName, DOT_STRING);
    }
    public static String trimPath(String fullName) {
        return trimToLastIndexOf(fullName, "/");
    }
    public static String trimToLastIndexOf(String fullName, String token) {
        if (fullName != null) {
            int position = fullName.lastIndexOf(token);
            if (position >= 0)
                fullName = fullName.substring(position + 1);
        }
        return fullName;
    }  
    public static String getPackage(String fullName) {
        // Keeps the trailing dot: "com.x.Rule" gives "com.x.". A name with no dot gives "".
        return getToLastIndexOf(fullName, '.', '.');
    }  
    public static String getRulePath(String fullName) {
        String rulePath = null;
        if (fullName != null) {
            rulePath = getToLastIndexOf(fullName, '.', '/');
            // A name with no package maps to the root: "Rule" gives "/", while "com.x.Rule" gives
            // "com/x/".
            if (rulePath.equals(""))
                rulePath = "/";
        }
        return rulePath;
    }
    public static String sanitizeRuleContextId(String fullName) {
        if (fullName != null) {
            // Only one leading dot is removed: "/a\b/c" gives "a.b.c", but "//a" gives ".a".
            fullName = fullName.replace('/', '.').replace('\\', '.');
            if (fullName.startsWith(".")) {
                fullName = fullName.substring(1);
            }
        }
        return fullName;
    }
    public static String getToLastIndexOf(
        String fullName,
        char token,
        char substitute) {
        String subName = null;
        if (fullName != null) {
            subName = "";
            String substituteString =
                new String(new char[] { substitute });
            int position = fullName.lastIndexOf(token);
            if (position >= 0) {
                // Keeps everything up to and including the last token, turns every token into
                // substitute, then drops one leading substitute. ".a.Rule" with '.' and '/' gives
                // "a/".
                subName =
                    fullName.substring(0, position + 1).replace(
                        token,
                        substitute);
                if (subName.startsWith(substituteString))
                    subName = subName.substring(1);
            }
        }
        return subName;
    }     
}
