/*
 * Carries administration errors in three modes, chosen by which fields are null. A keyed message
 * holds a prefix, error code, severity and optional arguments, and is resolved through the
 * ErrorStrings resource bundle. A container of child exceptions has a null code but an existing
 * argument list. A plain integer-code exception has a fixed text. getMessage, getErrorType,
 * getSize and the add methods all branch on the same null tests, so container mode is reached by
 * passing a null error code to a constructor that takes arguments. Children can be added only in
 * container mode; otherwise a NOT_MULTIPLE exception is thrown.
 */
package com.ibm.sa.admin.share;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *  Define Administration Exceptions
 */
public class AdminException extends Exception implements Serializable
{
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems, " +
			"5724-E76 and 5724-E77, " +
			"(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or " +
			"disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * Used only by the integer-code constructors and their accessors; the keyed and container
	 * paths of getMessage never read these three fields.
	 */
	int code;
	String badparm = null;
	String badvalue = null;
	
	/**
	 * Container mode means no error code but a non-null list, the exact test repeated by every
	 * method below that treats saErrorArgs as child exceptions.
	 */
	public boolean isMultiple()
	{
	  if (saErrorCode == null && saErrorArgs != null)
		return true;

	  return false;
	}

	/**
	 * Inserts at index 0, so the child is printed first after the header in getMessage.
	 */
	public void prependAdminException(AdminException e) throws AdminException
	{
		if (saErrorCode == null && saErrorArgs != null)
			saErrorArgs.add(0, e);
		else {
			Object[] objArray = new Object[1];
			// The rejected exception's own US-English text becomes the single argument of the
			// NOT_MULTIPLE message; for a keyed exception this goes through the bundle and can
			// itself throw MissingResourceException if the key is absent.
			objArray[0] = getMessage(java.util.Locale.US);
			throw new AdminException("SAERROR", "NOT_MULTIPLE", objArray, AdminException.ERROR);
		}
	}

	public void appendAdminException(AdminException e) throws AdminException
	{
		if (saErrorCode == null && saErrorArgs != null)
			saErrorArgs.add(e);
		else {
			Object[] objArray = new Object[1];
			objArray[0] = getMessage(java.util.Locale.US);
			throw new AdminException("SAERROR", "NOT_MULTIPLE", objArray, AdminException.ERROR);
		}			                                                           
	}

	public String getErrorCode() {
		return saErrorCode;
	}
	
	/**
	 * Returns 0 for a keyed exception even when it holds format arguments, because those are not
	 * child exceptions.
	 */
	public int getSize()
	{
		if (saErrorCode == null && saErrorArgs != null)
			return saErrorArgs.size();
		else
			return 0;
	}

	/**
	 * Every element must be an AdminException, or the cast throws ClassCastException; an index
	 * outside 0..getSize()-1 throws from Vector.get.
	 */
	public AdminException getAdminException(int index) throws AdminException
	{
		if (saErrorCode == null && saErrorArgs != null)
			return (AdminException)saErrorArgs.get(index);
		else {
			Object[] objArray = new Object[1];
			objArray[0] = getMessage(java.util.Locale.US);
			throw new AdminException("SAERROR", "NOT_MULTIPLE", objArray, AdminException.ERROR);
		}
	}

	/**
	 * Hands back the field itself, so a caller that edits the Vector changes this exception's
	 * arguments or children.
	 */
	public Vector getErrorArgs() {                                     
		return saErrorArgs;
	}

	/**
	 * Plays two roles: MessageFormat arguments in keyed mode, child AdminExceptions in container
	 * mode.
	 */
	Vector saErrorArgs = null;

	public int getErrorType()
	{
		// The container's type is the worst child severity, with ERROR above WARNING above INFO,
		// recursing into nested containers. For example, children INFO, WARNING, INFO give
		// WARNING, any ERROR gives ERROR, and an empty list gives INFO.
		if (saErrorCode == null && saErrorArgs != null) {
			int overallType = INFO;

			for(int i=0; i < saErrorArgs.size(); i++) {
			  AdminException e = (AdminException)saErrorArgs.get(i);

			  switch (e.getErrorType())
			  {
				 case ERROR:
				   overallType = ERROR;
				   break;
				 case WARNING:
				   if (overallType == INFO)
				     overallType = WARNING;
				   break;

				// NOERROR or any unknown child type leaves the running result unchanged.
				default:
				  break;
			  }
			}

			return overallType;
		}
		else
			return saErrorType;
	}

	public String getMessage() {
		return getMessage(Locale.getDefault());
	}

	public String getMessage(Locale locale) {
		// Plain mode, set up by the integer-code constructors, returns the text passed to
		// Throwable.
		if (saErrorCode == null && saErrorArgs == null)
			return super.getMessage();
		else if (saErrorCode == null) {	//	Multiple exceptions
			StringBuffer sb = new StringBuffer();
			// Writes a header from the SAERROR MULTIPLE key, then each child message in list
			// order, with a line separator after every entry including the last.
			AdminException e = new AdminException("SAERROR", "MULTIPLE");
			sb.append(e.getMessage(locale));
			sb.append(System.getProperty("line.separator"));

			for(int i=0; i < saErrorArgs.size(); i++) {
			  e = (AdminException)saErrorArgs.get(i);
			  sb.append(e.getMessage(locale));
			  sb.append(System.getProperty("line.separator"));
			}

			return sb.toString();
		} else {
		  // The bundle and the key are both looked up at every call; a missing one throws
		  // MissingResourceException.
		  ResourceBundle resourceBundle = ResourceBundle.getBundle("com.ibm.sa.ErrorStrings",  locale);
		  String errorType = null;

		  // NOERROR and unknown types match no case, so errorType stays null and the word null is
		  // spliced into the result.
		  switch (saErrorType) {
			  case ERROR:
				  errorType = "E:";
				  break;

			  case WARNING:
				  errorType = "W:";
				  break;

			  case INFO:
				  errorType = "I:";
				  break;

	  	  }

		  String content = null;

		  // With no argument list, an empty array is passed, so any placeholder in the template
		  // stays in the output as written.
		  if (saErrorArgs == null)
			  content = MessageFormat.format(resourceBundle.getString(saErrorCode), new Object[0]);
		  else
			  content = MessageFormat.format(resourceBundle.getString(saErrorCode), saErrorArgs.toArray(new Object[0]));

		  // The severity marker goes after the first four characters of the formatted text: prefix
		  // SARE and text "1234 Disk full" with ERROR give "SARE1234E: Disk full". A formatted
		  // text shorter than four characters makes substring throw
		  // StringIndexOutOfBoundsException.
		  return new String(saErrorPrefix + content.substring(0,4) + errorType + content.substring(4));
		}
	}

	/**
	 * Severity values read by getMessage and ranked by getErrorType; NOERROR has no marker in
	 * getMessage.
	 */
	public static final int NOERROR = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;

	/**
	 * The ERROR default only survives for the integer-code constructors; every keyed constructor
	 * overwrites it.
	 */
	int saErrorType = ERROR;
	String saErrorCode = null;
	String saErrorPrefix = null;

	/**
	 * No argument list is created, so getMessage formats with an empty array and the type is INFO.
	 */
	public AdminException(String prefix, String errorCode) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = INFO;
	}

	public AdminException(String prefix, String errorCode, int type) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = type;
	}

	/**
	 * The cause's message, a line separator and its full stack trace become one string argument,
	 * the template's {0}; a null cause throws NullPointerException at printStackTrace.
	 */
	public AdminException(String prefix, String errorCode, Exception e, int type) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = type;
		saErrorArgs = new Vector();

		StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
		StringBuffer message = new StringBuffer();
		message.append(e.getMessage());
        message.append(System.getProperty("line.separator"));
		message.append(sw.toString());
        saErrorArgs.add(message.toString());
	}

	/**
	 * Same cause capture as the typed form, but the severity is fixed at INFO.
	 */
	public AdminException(String prefix, String errorCode, Exception e) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = INFO;
		saErrorArgs = new Vector();

		StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
		StringBuffer message = new StringBuffer();
		message.append(e.getMessage());
        message.append(System.getProperty("line.separator"));
		message.append(sw.toString());
        saErrorArgs.add(message.toString());
	}

	/**
	 * The cause text is appended after the caller's arguments, so with two arguments it fills {2}.
	 */
	public AdminException(String prefix, String errorCode, Object[] arguments, Exception e, int type) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = type;
		saErrorArgs = new Vector(Arrays.asList(arguments));

		StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
		StringBuffer message = new StringBuffer();
		message.append(e.getMessage());
        message.append(System.getProperty("line.separator"));
		message.append(sw.toString());
        saErrorArgs.add(message.toString());
	}

	/**
	 * The arguments are copied into a new Vector, so later changes to the array do not reach the
	 * message; a null array throws NullPointerException from Arrays.asList.
	 */
	public AdminException(String prefix, String errorCode, Object[] arguments, int type) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = type;
		saErrorArgs = new Vector(Arrays.asList(arguments));
	}

	/**
	 * Same copy of the arguments as the typed form, with the severity fixed at INFO.
	 */
	public AdminException(String prefix, String errorCode, Object[] arguments) {
		saErrorPrefix = prefix;
		saErrorCode = errorCode;
		saErrorType = INFO;
		saErrorArgs = new Vector(Arrays.asList(arguments));
	}

  /**
   * AdminException constructor taking exception code as parameter
   */
  public AdminException(int e)    { super("AccessMgr Exception occured. Interrogate the exception code."); code = e; }

  /**
   * AdminException constructor taking exception code and message as parameters
   */
  public AdminException(int e, String s)    { super(s); code = e; }

  /**
   * AdminException constructor taking exception code as parameter and currently in error parameter
   */
  public AdminException(int e, String s, String v)    { super("AccessMgr Exception occured. Interrogate the exception code and parms if applicable."); code = e; badparm = s; badvalue = v;}
  
  /**
   * Get Exception Code
   */
  public int getCode()    { return code; }
  
  /**
   * Set Exception Code
   */
  public void setCode(int e)    { code = e; }
  
  /**
   * Get Parm name causing exception 
   */
  public String getBadParm()    { return badparm; }
  
  /**
   * Set Parm name causing exception 
   */
  public void setBadParm(String s)    { badparm = s; }
  
  /**
   * Get Parm value causing exception 
   */
  public String getBadValue()    { return badvalue; }
  
  /**
   * Set Parm value causing exception 
   */
  public void setBadValue(String s)    { badvalue = s; }
  
}
