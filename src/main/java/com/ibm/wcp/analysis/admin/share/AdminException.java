package com.ibm.wcp.analysis.admin.share;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * An AdminException. <br>
 * It either holds a single coded error or a list of AdminExceptions.
 */
public class AdminException extends Exception implements Serializable {

  /**
   * The int code and bad parm/value fields belong to the int-based constructors. The sa* fields
   * belong to the coded and multiple forms.
   */
  int code;
  String badparm = null;
  String badvalue = null;

  //
  // Error types
  //
  public static final int NOERROR   = 0;
  public static final int ERROR     = 1;
  public static final int WARNING   = 2;
  public static final int INFO      = 3;
  
  /**
   * An instance is in one of three states. Plain: no code and no args. Multiple: no code, with
   * args holding AdminExceptions. Coded: a code, with args holding MessageFormat arguments.
   */
  int saErrorType = ERROR;
  String saErrorCode = null;
  Vector saErrorArgs = null;
  String saErrorPrefix = null;

  private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Returns true if this exception contains multiple exceptions.
   */
  public boolean
  isMultiple() {
    // A coded exception is never multiple, even when it has args.
    if (saErrorCode != null)
      return false;
    else if (this.saErrorArgs == null)
      return false;
    else
      return true;
  }

  /**
   * Adds an AdminException at the start of a multiple error list.
   * @exception AdminException  Thrown if this contains a single exception.
   */
  public void
  prependAdminException(AdminException ae) throws AdminException {
    // The error thrown for a non-multiple instance carries this instance's message in Locale.US as
    // its argument.
    if (this.saErrorCode == null && this.saErrorArgs != null)
      this.saErrorArgs.add(0, ae);
    else 
      throw new AdminException("SAERROR", "NOT_MULTIPLE", new Object[]{this.getMessage(Locale.US)}, AdminException.ERROR);
  }

  /**
   * Adds an AdminException to the end of a multiple error list.
   * @exception AdminException  Thrown if this contains a single exception.
   */
  public void
  appendAdminException(AdminException ae) throws AdminException {
    if (this.saErrorCode == null && this.saErrorArgs != null)
      this.saErrorArgs.add(ae);
    else 
      throw new AdminException("SAERROR", "NOT_MULTIPLE", new Object[]{this.getMessage(Locale.US)}, AdminException.ERROR);
  }

  /**
   * Gets the error code for this AdminException.
   */
  public String
  getErrorCode() {
    return saErrorCode;
  }

  /**
   * Gets the size of the multiple exception list for this AdminException.
   * @returns 0 if this is not multiple.
   */
  public int
  getSize() {
    if (saErrorCode != null)
      return 0;
    else if (this.saErrorArgs == null)
      return 0;
    else
      return saErrorArgs.size();
  }

  /**
   * Gets an AdminException from a multiple error list.
   * @exception AdminException  Thrown if this contains a single exception.
   */
  public AdminException
  getAdminException(int i) throws AdminException {
    // An index outside 0..getSize()-1 makes Vector.get throw ArrayIndexOutOfBoundsException.
    if (this.saErrorCode == null && this.saErrorArgs != null)
      return (AdminException)this.saErrorArgs.get(i);
    else 
      throw new AdminException("SAERROR", "NOT_MULTIPLE", new Object[]{this.getMessage(Locale.US)}, AdminException.ERROR);
  }

  /**
   * Get the args for this AdminException indexed by the error code.
   */
  public Vector
  getErrorArgs() {
    // The live Vector is returned, so changes to it change this exception. For a multiple list it
    // holds AdminExceptions, not format arguments.
    return saErrorArgs;
  }

  /**
   * Get the error type for this AdminException.
   */
  public int
  getErrorType() {
    // The int-based constructors leave the default ERROR here.
    if (saErrorCode != null)
      return saErrorType;
    else if (this.saErrorArgs == null)
      return saErrorType;
    else {
      // The most severe type in the list wins, ranked ERROR over WARNING over INFO. An empty list
      // gives INFO. NOERROR and unknown types are skipped. Nested multiple lists are ranked
      // recursively.
      int returnErrorType = INFO;
      AdminException xe = null;
      int errorTypeXe = INFO;

      for (int i=0; i < saErrorArgs.size(); i++) {
        xe = (AdminException)saErrorArgs.get(i);
        errorTypeXe = xe.getErrorType();
        switch (errorTypeXe) {
          case INFO:
          break;

          case WARNING:
          if (returnErrorType == INFO)
            returnErrorType = WARNING;
          break;

          case ERROR:
          returnErrorType = ERROR;
          break;
        }
      }
      return returnErrorType;
    }
  }

  /**
   * Gets the AdminException message string.<br>
   * This can be multi-line if this is a multiple error list.
   */
  public String
  getMessage() {
    return getMessage(Locale.getDefault());
  }

  /**
   * Gets the AdminException message string in the locale as specified.<br>
   * This can be multi-line if this is a multiple error list.
   */
  public String
  getMessage(Locale locale) {
    if (saErrorCode == null && saErrorArgs == null) 
      return super.getMessage();
    else if (saErrorCode == null) {
      StringBuffer returnMessage = new StringBuffer();
      // The header is a coded SAERROR/MULTIPLE message. Each child follows on its own line, and
      // there is a trailing separator after the last one.
      returnMessage.append(new AdminException("SAERROR", "MULTIPLE").getMessage(locale));
      returnMessage.append(System.getProperty("line.separator"));
      for (int i=0; i<saErrorArgs.size(); i++) {
        returnMessage.append(((AdminException)saErrorArgs.get(i)).getMessage(locale));
        returnMessage.append(System.getProperty("line.separator"));
      }
      return returnMessage.toString();
    }
    else {
      // A missing bundle or key makes ResourceBundle throw MissingResourceException.
      ResourceBundle properties = ResourceBundle.getBundle("com.ibm.sa.ErrorStrings", locale);
    
      // The error type marker is inserted after the first 4 chars of the message.
      //
      String key = null;
      switch (this.saErrorType) {
        case ERROR:
        key = "E:";
        break;

        case WARNING:
        key = "W:";
        break;

        case INFO:
        key = "I:";
        break;
      }
  
      String returnString = null;
      if (saErrorArgs == null) {
        returnString = MessageFormat.format(properties.getString(saErrorCode), new Object[0]);
      } else {
        returnString = MessageFormat.format(properties.getString(saErrorCode), saErrorArgs.toArray(new Object[0]));
      }      
      // The formatted string must have at least 4 chars, or substring throws. For example, prefix
      // "SA", text "ABCD123 x" and WARNING give "SAABCDW:123 x".
      return 
        new String(
    		  saErrorPrefix + returnString.substring(0, 4) + key + returnString.substring(4));
    }
  }

  /**
   * Create a new AdminException.
   */
  public 
  AdminException(String code_prefix, String code) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = INFO;
  }
  
  /**
   * Create a new AdminException.
   */
  public 
  AdminException(String code_prefix, String code, int error_type) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = error_type;
  }
  
  /**
   * Create a new AdminException that wraps a throwable as its arg.
   */
  public 
  AdminException(String code_prefix, String code, Exception exc, int error_type) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = error_type;
    
    // Args hold a single entry: the exception message, a line separator, then the full stack
    // trace. exc must be non-null.
    this.saErrorArgs = new Vector();
    StringWriter writer = new StringWriter();
    PrintWriter pwriter = new PrintWriter(writer);
    exc.printStackTrace(pwriter);
    StringBuffer excMessage = new StringBuffer();
    excMessage.append(exc.getMessage());
    excMessage.append(System.getProperty("line.separator"));
    excMessage.append(writer.toString());
    saErrorArgs.add(excMessage.toString());
  }
  
  /**
   * Create a new AdminException that wraps a throwable as its arg.
   * This is an INFO error type.
   */
  public 
  AdminException(String code_prefix, String code, Exception exc) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = INFO;
    
    this.saErrorArgs = new Vector();
    StringWriter writer = new StringWriter();
    PrintWriter pwriter = new PrintWriter(writer);
    exc.printStackTrace(pwriter);
    StringBuffer excMessage = new StringBuffer();
    excMessage.append(exc.getMessage());
    excMessage.append(System.getProperty("line.separator"));
    excMessage.append(writer.toString());
    saErrorArgs.add(excMessage.toString());
  }
  
  /**
   * Create a new AdminException.
   */
  public 
  AdminException(String code_prefix, String code, Object[] args, Exception exc, int error_type) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = error_type;
    // The args are copied into a new Vector. The stack-trace string is added after them, at index
    // args.length. Both args and exc must be non-null.
    this.saErrorArgs = new Vector(Arrays.asList(args));
    StringWriter writer = new StringWriter();
    PrintWriter pwriter = new PrintWriter(writer);
    exc.printStackTrace(pwriter);
    StringBuffer excMessage = new StringBuffer();
    excMessage.append(exc.getMessage());
    excMessage.append(System.getProperty("line.separator"));
    excMessage.append(writer.toString());
    saErrorArgs.add(excMessage.toString());
  }
  
  /**
   * Create a new AdminException.
   */
  public 
  AdminException(String code_prefix, String code, Object[] args, int error_type) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = error_type;
    // args must be non-null, because Arrays.asList throws NullPointerException on a null array.
    this.saErrorArgs = new Vector(Arrays.asList(args));
  }
  
  /**
   * Create a new AdminException.<br>
   * This is an INFO error type.
   */
  public 
  AdminException(String code_prefix, String code, Object[] args) {
    super();
    this.saErrorPrefix = code_prefix;
    this.saErrorCode = code;
    this.saErrorType = INFO;
    this.saErrorArgs = new Vector(Arrays.asList(args));
  }
  
  /**
   *This is the constructor class which prepares the AccessMgrException
   * @param code
   */
  public AdminException(int code) {

    // STEP 1
    super("AccessMgr Exception occured. Interrogate the exception code.");

    // STEP 2
    this.code = code;
  }

  /**
   * This constructor class allows the creation of exceptions
   * with their own message
   */
  public AdminException(int code, String message) {

    // STEP 1
    super(message);
    
    // STEP 2
    this.code = code;
  }

  /** 
   *This is the constructor class which prepares the AccessMgrException
   */
  public AdminException(int code, String parmname, String parmvalue) {

    // STEP 1
    super("AccessMgr Exception occured. Interrogate the exception code and parms if applicable.");

    // STEP 2
    this.code = code;
    // saErrorCode and saErrorArgs stay null, so getMessage returns the fixed super message and
    // isMultiple is false.
    this.badparm = parmname;
    this.badvalue = parmvalue;
  }

  /**
   * Method which returns the exception code
   */
  public int getCode() {
    return code;
  }

  /**
   * This method allows the overriding of a default exception code
   */
  public void setCode(int code) {
    this.code = code;
  }

  /**
   * Method which returns the parm name that was associated
   * with the exception
   */
  public String getBadParm() {
    return badparm;
  }

  /**
   * This method allows the setting of the parm name
   */
  public void setBadParm(String parmname) {
    this.badparm = parmname;
  }

  /**
   * Method which returns the value of the parm
   */
  public String getBadValue() {
    return badvalue;
  }

  /**
   * This method allows the  setting of the parm value
   */
  public void setBadValue(String parmvalue) {
    this.badvalue = parmvalue;
  }

}
