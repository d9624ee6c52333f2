/*
 * Looks up localized report-element strings, wraps them in HTML font tags, and produces log
 * messages in two ways. Integer overloads build a key from the prefix and 3500 plus the number,
 * read it from the ReportElements bundle, print key, marker and text to standard output, and
 * return the bare text. String overloads print nothing; they build an AdminException with the key
 * and return its formatted text, resolved through the ErrorStrings bundle in this bundle's locale.
 * setResourceBundle must run before any other instance method, or the null bundle field throws
 * NullPointerException.
 */
package com.ibm.sa.elements;

import com.ibm.sa.admin.share.AdminException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * DEFINES UTILITY ROUTINES.
 */
public class Utility implements Serializable {

  private static final String COPYRIGHT =
  "Licensed Materials - Property of Acme Systems, " +
  "5724-E76 and 5724-E77, " +
  "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. " +
  "US Government Users Restricted Rights - Use, duplication or " +
  "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

  private final static String prefix = "SARE";  // Assign the report elements prefix for error messages
  /**
   * Added to the number given to the integer log methods, so 12 becomes key SARE3512.
   */
  private final static int    base   = 3500;    // Base message offset

  public ResourceBundle currentResourceBundle = null;

  /**
   * ResourceBundle.getBundle throws MissingResourceException instead of returning null, so this
   * returns 0 whenever it returns at all.
   */
  public int setResourceBundle(Locale l)
  {
    currentResourceBundle = java.util.ResourceBundle.getBundle("com.ibm.sa.elements.ReportElements", l);

    return ( currentResourceBundle != null ? 0 : 1);
  }


  public Locale getLocale()
  {
    return currentResourceBundle.getLocale();
  }


  public String getString(String key)
  {
    return (currentResourceBundle.getString(key));
  }

  /**
   * getStringWithFont("title", "Serif", "2") yields <FONT FACE="Serif" SIZE="2"> followed by the
   * translated title and </FONT>.
   */
  public String getStringWithFont(String key, String font, String size)
  {
    StringBuffer text = new StringBuffer();

    text.append("<FONT FACE=\"");
    text.append(font);
    text.append("\" SIZE=\"");
    text.append(size);
    text.append("\">");
    text.append(currentResourceBundle.getString(key));
    text.append("</FONT>");

    return text.toString();
  }

  /**
   * The bundle must also define mainFont and mainFontSizePt, which supply the face and size.
   */
  public String getStringWithMainFont(String key)           // Returns translated string with the main font
  {
    return getStringWithFont( key, getString("mainFont"), getString("mainFontSizePt") );
  }


  /**
   * The printed line starts with the built key and "I: ", but only the translated text is
   * returned.
   */
  public String logInfo(int errNumber)
  {
    String s;

    s =  buildMsgKey(errNumber);
    String msg = getString(s);
    System.out.println( s + "I: " + msg);

    return msg;
  }

  /**
   * The string is used as the bundle key as is, with no base offset; the result carries the prefix
   * and "I:" inserted after the text's first four characters.
   */
  public String logInfo(String errNumber)
  {
    String s;

    s =  errNumber;
    AdminException e = new AdminException(prefix, s, AdminException.INFO);

    return e.getMessage(currentResourceBundle.getLocale());
  }

  /**
   * Placeholders in the template are filled from param by MessageFormat before printing and
   * returning.
   */
  public String logInfo(int errNumber, Object[] param)
  {
    String s;

    s =  buildMsgKey(errNumber);
    String msg = MessageFormat.format(getString(s), param);
    System.out.println( s + "I: " + msg);

    return msg;
  }

  public String logInfo(String errNumber, Object[] param)
  {
    String s;

    s =  errNumber;
    AdminException e = new AdminException(prefix, s, param, AdminException.INFO);

    return e.getMessage(currentResourceBundle.getLocale());
  }

  /**
   * Same as the integer info form, but the printed marker is "E: ".
   */
  public String logError(int errNumber)
  {
    String s;

    s =  buildMsgKey(errNumber);
    String msg = getString(s);
    System.out.println( s + "E: " + msg);

    return msg;
  }

  /**
   * Formatted with the ERROR marker "E:"; no output is printed.
   */
  public String logError(String errNumber)
  {
    String s;

    s =  errNumber;
    AdminException e = new AdminException(prefix, s, AdminException.ERROR);

    return e.getMessage(currentResourceBundle.getLocale());
  }

  /**
   * Same as the integer info form with arguments, but marked "E: ".
   */
  public String logError(int errNumber, Object[] param)
  {
    String s;

    s =  buildMsgKey(errNumber);
    String msg = MessageFormat.format(getString(s), param);
    System.out.println( s + "E: " + msg);

    return msg;
  }

  public String logError(String errNumber, Object[] param)
  {
    String s;

    s =  errNumber;
    AdminException e = new AdminException(prefix, s, param, AdminException.ERROR);

    return e.getMessage(currentResourceBundle.getLocale());
  }

  /**
   * Same as the integer info form, but the printed marker is "W: ".
   */
  public String logWarning(int errNumber)
  {
    String s;

    s =  buildMsgKey(errNumber);
    String msg = getString(s);
    System.out.println( s + "W: " + msg);

    return msg;
  }

  /**
   * Formatted with the WARNING marker "W:"; no output is printed.
   */
  public String logWarning(String errNumber)
  {
    String s;

    s =  errNumber;
    AdminException e = new AdminException(prefix, s, AdminException.WARNING);

    return e.getMessage(currentResourceBundle.getLocale());
  }

  /**
   * Same as the integer info form with arguments, but marked "W: ".
   */
  public String logWarning(int errNumber, Object[] param)
  {
    String s;

    s =  buildMsgKey(errNumber);
    String msg = MessageFormat.format(getString(s), param);
    System.out.println( s + "W: " + msg);

    return msg;
  }

  public String logWarning(String errNumber, Object[] param)
  {
    String s;

    s =  errNumber;
    AdminException e = new AdminException(prefix, s, param, AdminException.WARNING);

    return e.getMessage(currentResourceBundle.getLocale());
  }

  /**
   * Adds before concatenating, so errNumber 7 gives SARE3507, not SARE35007.
   */
  private String buildMsgKey(int errNumber)
  {
    return prefix + (base + errNumber);
  }

  /**
   * A null, non-numeric or out-of-range input such as 3000000000 makes parseInt throw, so it
   * returns 0, the same value an input of "0" gives.
   */
  public static int stringToInt( String s )              // Converts a string to an integer
  // Return 0 if the string is not an integer.
  {
    try
      {
        return Integer.parseInt( s );
      }
    catch( NumberFormatException e )
      {
        return 0;
      }
  }

}
