/*
 * Carries an administration error in one of three forms, chosen by the constructor. The first is a
 * keyed message: a prefix, a resource key, arguments and a severity, formatted through a resource
 * bundle. The second is a list of child AdminExceptions, held when the key is null and the
 * argument Vector is set. The third is an int code with an optional bad parameter and value, whose
 * text is the plain superclass message. The list-only methods throw a NOT_MULTIPLE AdminException
 * on any other form.
 */
package com.ibm.wcp.runtime.feedback.sa.admin.share;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class AdminException extends java.lang.Exception implements java.io.Serializable
{
	/**
	 * Set only by the int-based constructors and setCode; the keyed constructors leave it at zero.
	 */
	int code;
	String badparm = null;
	String badvalue = null;

	// used for I,W,E message mapping
	public static final int NOERROR = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	
	/**
	 * Defaults to ERROR, but the keyed constructors overwrite it, and the two-string constructor
	 * sets INFO.
	 */
	int saErrorType = ERROR;
	String saErrorCode = null;
	/**
	 * Holds MessageFormat arguments in keyed mode, or the child exceptions when saErrorCode is
	 * null.
	 */
	Vector saErrorArgs = null;
	String saErrorPrefix = null;

	
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Inc. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	/**
	 * True when the key is null and a Vector exists, for example after constructing with a null
	 * key and an empty Object array.
	 */
	public boolean isMultiple() {
		if (saErrorCode == null && saErrorArgs != null) {
			return true;
		}
		return false;
	}
	public void prependAdminException(AdminException ae) throws AdminException {
		if (saErrorCode == null && saErrorArgs != null) {
			saErrorArgs.add(0,ae);
		}
		else {
			
			// The error uses this exception's US-English text as its only argument.
			Object [] j = { this.getMessage(Locale.US) };
			throw new AdminException("SAERROR","NOT_MULTIPLE",j,ERROR);
			
		}
	}
	public void appendAdminException(AdminException ae) throws AdminException {
		if (saErrorCode == null && saErrorArgs != null) {
			saErrorArgs.add(ae);
		}
		else {
			
			Object [] j = { this.getMessage(Locale.US) };
			throw new AdminException("SAERROR","NOT_MULTIPLE",j,ERROR);
			
		}
	}
	public String getErrorCode() {
		return saErrorCode;
	}
	/**
	 * Returns 0 rather than throwing when this is not a list.
	 */
	public int getSize() {
		if (saErrorCode == null && saErrorArgs != null) {
			return saErrorArgs.size();
		}
		return 0;
	}
	public AdminException getAdminException(int index) throws AdminException {
		if (saErrorCode == null && saErrorArgs != null) {
			// A bad index throws ArrayIndexOutOfBoundsException, and a non-AdminException element
			// throws ClassCastException.
			return (AdminException)saErrorArgs.get(index);
		}
		else {
			Object [] j = { this.getMessage(Locale.US) };
			throw new AdminException("SAERROR","NOT_MULTIPLE",j,ERROR);
			
		}
	}
	public java.util.Vector getErrorArgs() {
		return saErrorArgs;
	}
	/**
	 * In list mode, returns the most severe child type: ERROR beats WARNING, which beats INFO. For
	 * children WARNING and INFO the result is WARNING. An empty list gives INFO, and NOERROR
	 * children are ignored.
	 */
	public int getErrorType() {
		if (saErrorCode == null && saErrorArgs != null) {
			int retVal = AdminException.INFO;	
			for (int i = 0; i < saErrorArgs.size(); i++) {
				AdminException ae = (AdminException)saErrorArgs.get(i);
				switch (ae.getErrorType()) {
					case AdminException.ERROR:
						retVal = AdminException.ERROR;
						break;
					case AdminException.WARNING:
						if (retVal == AdminException.INFO) {
							retVal = AdminException.WARNING;
						}
						break;
					case AdminException.INFO:
						break;
				}
			}
			return retVal;
		}
		return saErrorType;
	}
	public String getMessage() {
		return getMessage(Locale.getDefault());
	}
	public String getMessage(Locale locale) {
		ResourceBundle sa;
		String formatted = "";
		
		// The int-code form has neither key nor Vector, so it falls back to the superclass text.
		if (saErrorCode == null && saErrorArgs == null) {
			return (super.getMessage());
		}
		
		if (saErrorCode == null) {
			StringBuffer sb = new StringBuffer();
			
			// A header built from the SAERROR/MULTIPLE key comes first. Each child's message then
			// follows on its own line, formatted in the same locale.
			sb.append(new AdminException("SAERROR","MULTIPLE").getMessage(locale));
			sb.append(System.getProperty("line.separator"));

			for (int i = 0; i < saErrorArgs.size(); i++) {
				sb.append(((AdminException)saErrorArgs.get(i)).getMessage(locale));
				sb.append(System.getProperty("line.separator"));
			}
			return (sb.toString());
		}
		
		// A key missing from the bundle makes getString throw MissingResourceException.
		sa = ResourceBundle.getBundle("com.ibm.wcp.runtime.feedback.sa.ErrorStrings",locale);
		
		String errprefix = null;
		switch (saErrorType){
			case AdminException.NOERROR:
				break;
			case AdminException.ERROR:
				errprefix = "E:";
				break;
			case AdminException.WARNING:
				errprefix = "W:";
				break;
			case AdminException.INFO:
				errprefix = "I:";
				break;
		}
		if (saErrorArgs == null) {
			Object [] j = {};
			formatted = MessageFormat.format(sa.getString(saErrorCode),j);
		}
		else {
			Object [] j = saErrorArgs.toArray(new Object[0]);
			formatted = MessageFormat.format(sa.getString(saErrorCode),j);
		}
		// The severity tag goes after the first four characters of the formatted text. With prefix
		// "SAERROR", formatted "0001 text" and type ERROR, the result is "SAERROR0001E: text".
		// Formatted text shorter than four characters makes substring throw.
		return (new String(saErrorPrefix+formatted.substring(0,4)+errprefix+formatted.substring(4)));
	}
	public AdminException(String ErrorPrefix, String ErrorCode) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = INFO;
	}
	public AdminException(String ErrorPrefix, String ErrorCode, int type) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = type;
	}
	public AdminException(String ErrorPrefix, String ErrorCode, java.lang.Exception e, int type) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = type;
		saErrorArgs = new Vector();
		StringWriter st =  new StringWriter();
		// The cause's message, a line separator and its full stack trace become the only format
		// argument, {0}. A null cause throws NullPointerException.
		e.printStackTrace(new PrintWriter(st));
		StringBuffer sb = new StringBuffer();
		sb.append(e.getMessage());
		sb.append(System.getProperty("line.separator"));
		sb.append(st.toString());
		saErrorArgs.add(sb.toString());
	}
	public AdminException(String ErrorPrefix, String ErrorCode, java.lang.Exception e) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = INFO;
		saErrorArgs = new Vector();
		StringWriter st =  new StringWriter();
		e.printStackTrace(new PrintWriter(st));
		StringBuffer sb = new StringBuffer();
		sb.append(e.getMessage());
		sb.append(System.getProperty("line.separator"));
		sb.append(st.toString());
		saErrorArgs.add(sb.toString());
	}
	public AdminException(String ErrorPrefix, String ErrorCode, Object[] args, Exception e, int type) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = type;
		// The caller's arguments come first and the cause text is appended last, so the pattern
		// reaches it at index args.length.
		saErrorArgs = new Vector(Arrays.asList(args));
		StringWriter st =  new StringWriter();
		e.printStackTrace(new PrintWriter(st));
		StringBuffer sb = new StringBuffer();
		sb.append(e.getMessage());
		sb.append(System.getProperty("line.separator"));
		sb.append(st.toString());
		saErrorArgs.add(sb.toString());
	}
	public AdminException(String ErrorPrefix, String ErrorCode, Object[] args, int type) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = type;
		saErrorArgs = new Vector(Arrays.asList(args));
	}
	public AdminException(String ErrorPrefix, String ErrorCode, Object[] args) {
		saErrorPrefix = ErrorPrefix;
		saErrorCode = ErrorCode;
		saErrorType = INFO;
		saErrorArgs = new Vector(Arrays.asList(args));
	}
	public AdminException(int code)
	{
		// This form leaves saErrorCode and saErrorArgs null, so getMessage returns this fixed
		// text.
		super("AccessMgr Exception occured. Interrogate the exception code.");
		this.code = code;
	}

	public AdminException(int code, String msg)
	{
		super(msg);
		this.code = code;
	}

	public AdminException(int code, String badparm, String badvalue)
	   {
		super("AccessMgr Exception occured. Interrogate the exception code and parms if applicable.");
		this.code = code;
		this.badparm = badparm;
		this.badvalue = badvalue;
	   }

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getBadParm()
	{
		return badparm;
	}

	public void setBadParm(String badparm)
	{
		this.badparm = badparm;
	}

	public String getBadValue()
	{
		return badvalue;
	}

	public void setBadValue(String badvalue)
	{
		this.badvalue = badvalue;
	}


}
