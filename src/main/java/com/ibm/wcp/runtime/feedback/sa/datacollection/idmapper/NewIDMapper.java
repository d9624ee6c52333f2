/*
 * Turns the parsed fields of one web log record into database tokens with IDs, then records the
 * hit and its session through three locators built by a SQL command factory. Per-record state is
 * cleared by init; mapIDs then feeds each field to mapID and checks that an IP address, a resource
 * and a date/time were all seen. The token vector it returns goes to addHit, and the return object
 * goes to sessionizeHit. mapID either runs a token through the token locator or gives it a fixed
 * ID, and it holds referral host and resource IDs until both exist so it can map one combined
 * referrer token. One JDBC connection with auto-commit off is shared by all three locators, and
 * pooled token instances are reused once resetTokens has marked them reset.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiInteger;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.FieldTypeId;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;
import com.ibm.wcp.runtime.feedback.sa.util.TokenCache;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBDataSource;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdFactory;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBToken;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenAgent;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenCookie;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenGeneric;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenHTTP;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenIP;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenKVString;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenProtocol;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenRC;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenRefHost;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenRefURL;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenReferrer;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenResource;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenUserid;
import com.ibm.wcp.runtime.feedback.sa.webmart.WebMartConstants;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

import javax.sql.DataSource;

/**
 *
 * This class is the ID Mapper which maps Key-Value, first
 * through resolving the sub attributes(if any) and then by maps the same against
 * an ID. To do this it uses the Set of "Helper" classes to get a
 * db layer specific implementation.
 *
 */
public class NewIDMapper {
	private static final String COPYRIGHT = "Licensed Materials - Property of Example, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** The logger for the ID Mapper component. */
	private static com.ibm.wcp.runtime.feedback.sa.logging.Logger logger = null;
	
	/**
	 * Placeholder bytes put into an IP address field whose data is null, so the correlation digest
	 * and the session IP still have a value.
	 */
	private static final String NULL_IP = "000.00.000.00";
	/**
	 * Bit flags OR-ed into fieldsExist as fields are seen. The three required bits 1, 2 and 4 sum
	 * to 7, so a record with resource and IP but no date/time gives 3, and 3 & 7 != 7 fails the
	 * check in mapIDs.
	 */
	private static final int REQ_RESOURCE_STEM_RESOURCE_EXISTS = 1;
	private static final int REQ_IPADDRESS_EXISTS = 2;
	private static final int REQ_FID_DATETIME_EXISTS = 4;
	private static final int REQ_ALL_REQUIRED_FIELDS_EXIST = 7;
	/**
	 * Not part of the required mask: a record with all four bits has 15, and 15 & 7 = 7 still
	 * passes.
	 */
	private static final int REQ_RID_EXISTS = 8;
	/**
	 * Bit set of required fields seen so far. Only init clears it, so it accumulates across mapID
	 * calls until the next init.
	 */
	private int fieldsExist = 0;

   /* Whether query parameters, cookies and referral parameters are included:
    * none, all, or specific patterns only.
    */
   private static final int INCLUDE_NONE = 0x00;
   private static final int INCLUDE_ALL = 0x01;
   private static final int INCLUDE_SPECIFIC = 0x02;

   /* The referral host and referral resource IDs are kept until both are mapped,
    * then they are combined into a referrer token that is mapped as well.
    */
   private long idMappedReferralHost = 0L;
   private long idMappedReferralResource = 0L;
   /**
    * Locator helpers captured when the referral host and referral resource are mapped; they travel
    * with the two IDs into the combined referrer object.
    */
   private DBTokenLocatorHelper mappedTokenLocatorHelperRefHost = null;
   private DBTokenLocatorHelper mappedTokenLocatorHelperRefURL = null;

   private int iIncludeParms = INCLUDE_NONE;
   private ArrayList arrayListWebAppPatterns = new ArrayList();
   private int iIncludeCookies = INCLUDE_NONE;
   private int iIncludeRefParms = INCLUDE_NONE;
   private ArrayList arrayListRefPatterns = new ArrayList();

   /**
    * Shallow copies of the key/value arrays from the last cookie and query fields; init sets both
    * to null.
    */
   private WsaKeyValue[] allCookieKeyValues;
   private WsaKeyValue[] allQueryStringKeyValues;

   /**
    * Resource stem bytes of the record. They are written into the correlation digest right after
    * the IP address.
    */
   private byte[] allURLStem;
   private byte[] token_corrID;
   /**
    * Lists given by setBrowsers and setPlatforms, stored by reference and read each time a user
    * agent field is mapped.
    */
   private ArrayList browsers;
   private ArrayList platforms;
   private byte[] token_userAgent;
   private byte[] token_ipAddress;
   private byte[] token_referral_protocol;
   private byte[] token_referral_host;
   private byte[] token_referral_resource;
   private byte[] token_referral_parms;
   private byte[] token_parms;
   /**
    * Date of the record. Its year, month and day feed the correlation digest.
    */
   private MillisCalendar token_date;

   /* IDMapperReturnObject is used to return info back. */
   private IDMapperReturnObject idMapperReturnObject = new IDMapperReturnObject();

   /* HitReturnObject is used to return info back from addhit */
   private HitReturnObject hitReturnObject = new HitReturnObject();

   /* Buffer for the input of the correlation ID */
   private ByteArrayOutputStream bosForCorrelation = new ByteArrayOutputStream(300);

   /**
    * Counter stamped onto each key/value field mapped with data type 4. mapIDs sets it to 0, and a
    * serial-number field can overwrite it mid-record.
    */
   private int iSequenceNumber;

   /* SQL Command factory */
   private DBSQLCmdFactory dbSQLCmdFactory;
   /**
    * Wrapped data source that the factory and locators use; the raw DataSource is kept only by the
    * first constructor.
    */
   private DBDataSource dataSource;
   private DataSource fbkDataSource;

   private DBTokenLocator dbTokenLocator;
   private DBHitLocator dbHitLocator;
   private DBSessionLocator dbSessionLocator;
   /**
    * The one connection handed to the token, hit and session locators. Whichever method first
    * finds it null opens it from its own locator's data source.
    */
   private Connection conn = null;
   private TokenCache tokenCache = null;

   /* Reusable tokens; a new instance is created when the shared one is not reset. */
   private DBTokenAgent dbTokenAgent = new DBTokenAgent();
   private DBTokenCookie dbTokenCookie = new DBTokenCookie();
   private DBTokenHTTP dbTokenHTTP = new DBTokenHTTP();
   private DBTokenIP dbTokenIP = new DBTokenIP();
   private DBTokenKVString dbTokenKVString = new DBTokenKVString();
   private DBTokenProtocol dbTokenProtocol = new DBTokenProtocol();
   private DBTokenReferrer dbTokenReferrer = new DBTokenReferrer();
   private DBTokenRefHost dbTokenRefHost = new DBTokenRefHost();
   private DBTokenRefURL dbTokenRefURL = new DBTokenRefURL();
   private DBTokenResource dbTokenResource = new DBTokenResource();
   private DBTokenUserid dbTokenUserid = new DBTokenUserid();
   private DBTokenRC dbTokenRC = new DBTokenRC();
   /**
    * Declared as DBToken but holding a DBTokenKVString; this pooled instance serves the referral
    * query cases, while resource queries use dbTokenKVString.
    */
   private DBToken dbTokenResourceQuery = new DBTokenKVString();
   private DBToken dbTokenCookieAvail = new DBToken();
   private DBToken dbTokenJSP = new DBToken();
   private DBToken dbTokenConnReset = new DBToken();
   private DBToken dbTokenDateTime = new DBToken();
   private DBToken dbTokenByteCount = new DBToken();
   private DBToken dbTokenTimeTaken = new DBToken();
   private DBToken dbTokenNestedObjCount = new DBToken();
   private DBToken dbTokenAppData = new DBTokenKVString();
   private DBToken dbTokenCorrelation = new DBToken();
   private DBToken dbTokenSession = new DBToken();
   /**
    * Always false here. It is only passed on to the locators' resetHelper calls.
    */
   private boolean batched = false;

   /**
    * Static and filled by the first instance constructed; all trace calls use it as the class
    * name.
    */
   private static String CLASSNAME = null;
   private static final String METHOD_CTOR             = "NewIDMapper";
   private static final String METHOD_INIT             = "init";
   private static final String METHOD_MAPIDS           = "mapIDs";
   private static final String METHOD_MAPID            = "mapID";
   private static final String METHOD_ADDHIT           = "addHit";
   private static final String METHOD_GENERATECORID    = "generateCorrelationID";
   private static final String METHOD_SESSIONIZEHIT    = "sessionizeHit";
   private static final String METHOD_SETBROWSERS      = "setBrowsers";
   private static final String METHOD_SETPLATFORMS     = "setPlatforms";
   private static final String METHOD_RESETHELPERS     = "resetHelpers";
   private static final String METHOD_RESETTOKENS      = "resetTokens";
   private static final String METHOD_REMOVEHELPERS    = "removeHelpers";
   private static final String METHOD_TRACE_WSAPF      = "traceWsaParsedFields";
   /**
    * Trace level that gates the debug helpers and the field dump in mapIDs.
    */
   private static final long DEBUG = Logger.L3;

   
   
   /**
    * Only fills the shared CLASSNAME and traces entry and exit. No data source, factory or locator
    * is created, so the mapping and hit methods have nothing to run against on such an instance.
    */
   private NewIDMapper()
   {
      if (CLASSNAME == null)
         CLASSNAME = this.getClass().getName();

      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_CTOR);

      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_CTOR);

   }
   
   /* Builds the mapper on a feedback data source using the given schema */
   public NewIDMapper(DataSource fbkDataSource, String schema) {
	  // The component logger is static and shared by every instance; the first constructor to run
	  // creates it.
	  if (logger == null)
		  logger = new com.ibm.wcp.runtime.feedback.sa.logging.Logger("com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.NewIDMapper", "NewIDMapper");
      
	  if (CLASSNAME == null)
         CLASSNAME = this.getClass().getName();
      

      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_CTOR, fbkDataSource);
      // Keeps the raw source and wraps it so the schema name can be applied before any locator is
      // built.
      this.fbkDataSource = fbkDataSource;
      this.dataSource = new DBDataSource(fbkDataSource);
      this.dataSource.setSchema(schema);
      // The factory is bound to the wrapped source; the token, hit and session locators it makes
      // share that source and schema.
      this.dbSQLCmdFactory = new DBSQLCmdFactory(this.dataSource);
      // 1 = token locator, 2 = hit locator, 3 = session locator
      this.dbTokenLocator = (DBTokenLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_TOKENLOCATOR);
      this.dbHitLocator = (DBHitLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_HITLOCATOR);
      this.dbSessionLocator = (DBSessionLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_SESSIONLOCATOR);
      // Must follow locator creation, because resetHelpers also resets the session and hit
      // locators.
      resetHelpers();
      
      // init is given the same object that was just stored, so its equality test takes the branch
      // that keeps the locators. Since conn is still null, that branch also opens the connection
      // and resets the pooled tokens.
      this.init(dataSource);


      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_CTOR);
   }


   /* Builds the mapper on an existing DBDataSource */
   public NewIDMapper(DBDataSource dataSource)
   {
      // Same lazy creation of the shared logger as in the other constructor.
      if (logger == null)
         logger = new com.ibm.wcp.runtime.feedback.sa.logging.Logger("com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.NewIDMapper", "NewIDMapper");

      if (CLASSNAME == null)
         CLASSNAME = this.getClass().getName();

      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_CTOR, dataSource);

      // The caller's DBDataSource is used as is; no schema is set here.
      this.dataSource = dataSource;
      this.dbSQLCmdFactory = new DBSQLCmdFactory(this.dataSource);
      this.dbTokenLocator = (DBTokenLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_TOKENLOCATOR);
      this.dbHitLocator = (DBHitLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_HITLOCATOR);
      this.dbSessionLocator = (DBSessionLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_SESSIONLOCATOR);
      resetHelpers();
      // As in the other constructor, init sees an equal source, keeps the new locators and opens
      // the connection.
      this.init(dataSource);

      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_CTOR);
   }

   /*
    * Initializes the mapper for the given data source and resets the
    * per-record state.
    */
   public void init(DBDataSource dataSource)
   {

      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_INIT);

      // A different data source needs new token and hit locators
      if (!this.dataSource.equals(dataSource)) {
         // A new source needs a new factory and all three locators, since each locator is bound to
         // the source it was created with.
         this.dataSource = dataSource;
         this.dbSQLCmdFactory = new DBSQLCmdFactory(this.dataSource);
         this.dbTokenLocator = (DBTokenLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_TOKENLOCATOR);
         this.dbHitLocator = (DBHitLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_HITLOCATOR);
         this.dbSessionLocator = (DBSessionLocator)dbSQLCmdFactory.newSQLCmd(WebMartConstants.DB_SQLCMD_SESSIONLOCATOR);
         // Dropping the connection makes the code below fetch one from the new source.
         this.conn = null;
         resetHelpers();
      }
      else {
         // Same source: locators are kept and only their per-record needed-field state is cleared.
         dbTokenLocator.resetNeededFields();
         dbHitLocator.resetNeededFields();
      }

      // Required-field bits and any half-finished referral host/resource pairing from the previous
      // record are discarded.
      fieldsExist = 0;
      idMappedReferralHost = 0L;
      idMappedReferralResource = 0L;
      mappedTokenLocatorHelperRefHost = null;
      mappedTokenLocatorHelperRefURL = null;

      allCookieKeyValues = null;
      allQueryStringKeyValues = null;
      allURLStem = null;

      // All three include modes start as INCLUDE_ALL on every init.
      iIncludeParms = INCLUDE_ALL;
      iIncludeRefParms = INCLUDE_ALL;
      iIncludeCookies = INCLUDE_ALL;

      arrayListWebAppPatterns.clear();
      arrayListRefPatterns.clear();

      // Digest inputs from the previous record are cleared so they cannot leak into this record's
      // correlation ID. token_userAgent and token_date are not in this list.
      token_corrID = null;
      token_ipAddress = null;
      token_referral_protocol = null;
      token_referral_host = null;

      token_referral_resource = null;
      token_referral_parms = null;
      token_parms = null;

      // Key/value sequence numbering restarts for the record.
      iSequenceNumber = 0;

      // The return objects are single instances reused for every record, so a caller that keeps
      // one sees its fields overwritten by the next init, mapIDs or addHit.
      idMapperReturnObject.returnCode = 0;
      idMapperReturnObject.lHitID = 0;
      idMapperReturnObject.byteRealIP = null;
      idMapperReturnObject.byteRealUserID = null;
      idMapperReturnObject.byteRealUserAgent = null;
      idMapperReturnObject.byteSessionIdentifier = null;
      idMapperReturnObject.vecOfMappedTokens = null;
      idMapperReturnObject.hitTimestampObj = null;

      hitReturnObject.returnCode = 0;
      hitReturnObject.lHitID = 0;
      hitReturnObject.iHitType = 0;
      hitReturnObject.bHitCorrelated = false;
      hitReturnObject.hitTimestampObj = null;
      
      try {
    	  // A connection is opened only if none is held. A null source leaves conn null, and the
    	  // later methods try again from their own locator.
    	  if ( this.conn == null && dataSource != null) {  	    	  
    		 this.conn = dataSource.getDataSource().getConnection();
    	  }
    	  // Inside the try, so if getConnection throws, the pooled tokens are not reset. The error
    	  // only reaches the debug logs and init returns normally.
    	  resetTokens();
      }
      catch(Exception ex) {
    	  if (Logger.isTraceEnabled(DEBUG)) {
    		  idmapperDebug(METHOD_INIT, "Error getting connection.  Exception from DB layer code caught here.  Exception getMessage is: " + ex.getMessage());
    	  }
    	  
    	  if (logger.isDebugEnabled())
    		  logger.debug("Error getting connection.  Exception from DB layer code caught here.  Exception getMessage is: "
    				  + ex.getMessage(), ex);
      }
      
      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_INIT);

   }

   /**
    * Maps one parsed field to a token and looks up its ID through the token locator
    * where needed.  Called from mapIDs.
    * @param wsaParsedField the field to map
    * @return the token, or null if the field is not added to the mapped tokens
    */
   private DBToken mapID(WsaParsedField wsaParsedField) throws Exception
   {

      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_MAPID);
      // Remembers the exception thrown by the token locator, so the outer catch can rethrow that
      // one while dropping the field for any other exception.
      Exception locatorException = null;
      try {

         int iKeyType = 0;
         long lTheFidID = 0;
		 // iAddIDToMap decides whether the token is filled, stamped and returned; iExecuteMap
		 // decides whether its ID comes from the token locator or from lTheFidID. Both start at 1,
		 // and the cases clear them.
		 int iAddIDToMap = 1;
		 int iExecuteMap = 1;
		 // When set, this object becomes the token's payload instead of the raw field data.
		 Object objTokenHelper = null;
		 DBToken theToken = null;

         switch (wsaParsedField.type) {
         case FieldTypeId.FID_IPADDRESS:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_IPADDRESS");
            }
            // The placeholder is written back into the field itself, so later readers of the field
            // see it too.
            if (wsaParsedField.data == null) {
               wsaParsedField.data = NULL_IP.getBytes();
            }
            
            // The pooled token is used only while it is marked reset. Otherwise a new instance is
            // made so a token already placed in an earlier vector is not refilled.
            theToken = this.dbTokenIP;
			if (!theToken.isReset())
				theToken = new DBTokenIP();

			iKeyType = 1;
			// The IP bytes feed both the correlation digest and the session IP, and they satisfy
			// one of the three required fields.
			token_ipAddress = ((byte[])wsaParsedField.data);
			idMapperReturnObject.byteRealIP = token_ipAddress;
			fieldsExist |= REQ_IPADDRESS_EXISTS;

            break;
         case FieldTypeId.FID_RESOURCE_QUERY:
            /* get entire parm string and put into a DB-Token */
			
			theToken = this.dbTokenKVString;
			if (!theToken.isReset())
				theToken = new DBTokenKVString();

			iKeyType = 4;
            iIncludeParms = INCLUDE_ALL;
            // The key/value references are copied into a new array; the pairs themselves are
            // shared with the parsed field.
            allQueryStringKeyValues = new WsaKeyValue[((WsaKeyValuePair)wsaParsedField.data).keyValue.length];
            for (int i = 0; i < ((WsaKeyValuePair)wsaParsedField.data).keyValue.length; i++)
               allQueryStringKeyValues[i] = ((WsaKeyValuePair)wsaParsedField.data).keyValue[i];
            // The whole parameter string is kept as raw bytes for the correlation digest.
            token_parms = ((WsaKeyValuePair)wsaParsedField.data).keyValuePairString;
            if (iIncludeParms == INCLUDE_ALL) {
            	//Real work to be done below
            }
            else if (iIncludeParms == INCLUDE_NONE) {
				// Just set the bool saying not to add it!  Don't skip due to ordering (ex. ipaddress)!!
				iAddIDToMap = 0;
				iExecuteMap = 0;
            }
            else {
               if (Logger.isTraceEnabled(DEBUG)) {
                  idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_RESOURCE_QUERY");
               }
			}
            break;
         case FieldTypeId.FID_RETURN_CODE:
			theToken = this.dbTokenRC;
			if (!theToken.isReset())
				theToken = new DBTokenRC();
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type  + " = FID_RETURN_CODE");
            }
			// The return code arrives as ASCII digits and is parsed to an int; for example, the
			// bytes "200" give 200, and it is boxed as the token payload.
			int iRC = (AsciiInteger.parseInt(new AsciiString((byte [])wsaParsedField.data)));
			objTokenHelper = new Integer(iRC);

			iKeyType = 5;
            break;
         case FieldTypeId.FID_AGENT: // user agent
			theToken = this.dbTokenAgent;
			if (!theToken.isReset())
				theToken = new DBTokenAgent();

			// The raw agent bytes go to the session locator through the return object.
			token_userAgent = (byte[])wsaParsedField.data;
			idMapperReturnObject.byteRealUserAgent = token_userAgent;

			// Resolve browser and platform from the user agent
			objTokenHelper = IDMapperUtils.findBrowsersPlatforms(new AsciiString((byte [])wsaParsedField.data), browsers, platforms, null, null);

			iKeyType = 8;
            break;
         case FieldTypeId.FID_COOKIE:
			theToken = this.dbTokenCookie;
			if (!theToken.isReset())
				theToken = new DBTokenCookie();

			iKeyType = 4;
            // Same shallow copy as for query strings, kept in the cookie array.
            allCookieKeyValues = new WsaKeyValue[((WsaKeyValuePair)wsaParsedField.data).keyValue.length];
            for (int i = 0; i < ((WsaKeyValuePair)wsaParsedField.data).keyValue.length; i++)
               allCookieKeyValues[i] = ((WsaKeyValuePair)wsaParsedField.data).keyValue[i];
            if (iIncludeCookies == INCLUDE_ALL) {
				//Real work to be done below
            }
            else if (iIncludeCookies == INCLUDE_NONE) {
				// Just set the bool saying not to add it!  Don't skip due to ordering (ex. ipaddress)!
				iAddIDToMap = 0;
				iExecuteMap = 0;
			} //else if-include-none
            else {
               if (Logger.isTraceEnabled(DEBUG)) {
                  idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_COOKIE");
               }
            }
            break;
         case FieldTypeId.FID_USERID:
			theToken = this.dbTokenUserid;
			if (!theToken.isReset())
				theToken = new DBTokenUserid();
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_USERID");
            }
			// Only the raw user ID is recorded for sessionizing; the token still carries the field
			// data.
			idMapperReturnObject.byteRealUserID = (byte[])wsaParsedField.data;
			iKeyType = 1;
            break;
         // ignored field types
         case FieldTypeId.FID_RESOURCE_STEM:
         case FieldTypeId.FID_DATE:
         case FieldTypeId.FID_TIME:
         case FieldTypeId.FID_TIMEZONE:
         case FieldTypeId.FID_METHOD:
         case FieldTypeId.FID_RESOURCE_COMBINED:
         case FieldTypeId.FID_APP_ID:
         case FieldTypeId.FID_REQ_ID:
         case FieldTypeId.FID_HTTP_DATA:
         case FieldTypeId.FID_RESOURCE_STEM_HOST:
         case FieldTypeId.FID_IGNORE:
            if (Logger.isTraceEnabled(DEBUG)) {
				idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + ";  IGNORE this type");
			}
			iAddIDToMap = 0;
			iExecuteMap = 0;
			break;
         case FieldTypeId.FID_RID:
            // The RID adds bit 8, which is outside the required mask, and its bytes are kept; no
            // token is returned.
            fieldsExist |= REQ_RID_EXISTS;
            token_corrID = (byte[])wsaParsedField.data;
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_RID");
            }
            iAddIDToMap = 0;
            iExecuteMap = 0;
            break;
         case FieldTypeId.FID_RID_SERIAL_NUMBER:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_RID_SERIAL_NUMBER");
            }
            // Resets the key/value counter to the field's value. For example, serial 5 followed by
            // two key/value fields numbers them 5 and 6.
            iSequenceNumber = ((Integer)wsaParsedField.data).intValue();
            iExecuteMap = 0;
            iAddIDToMap = 0;
            break;
         case FieldTypeId.FID_SESSION_ID:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_SESSION_ID");
            }
            // Held only for sessionizeHit, which passes a non-empty value to the session locator.
            idMapperReturnObject.byteSessionIdentifier = (byte[])wsaParsedField.data;
            iAddIDToMap = 0;
            iExecuteMap = 0;
            break;
         case FieldTypeId.FID_RESOURCE_FUNCTION_TYPE:
            // idmapperDebug checks the trace level itself, but the message string, including new
            // String over the data, is built every time. Null data throws here and the outer catch
            // drops the field.
            idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + "; No special processing for FID_RESOURCE_FUNCTION_TYPE, send to DB layer; Value = " + new String((byte[])wsaParsedField.data));
			theToken = this.dbTokenHTTP;
			if (!theToken.isReset())
				theToken = new DBTokenHTTP();

			iKeyType = 1;
			break;
         case FieldTypeId.FID_BYTE_COUNT:
         case FieldTypeId.FID_TIMETAKEN:
         case FieldTypeId.FID_NESTED_OBJECT_COUNT:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = one of the non-mapped tokens");
            }
			//NOTE.  "theToken" is one of three non-mapped tokens; its ID stays 0
			//       and it is not executed against the token locator.
            iKeyType = 3;
			
			// The literal type codes pick which pooled token to use; a type matching none leaves
			// theToken null, so a generic token is created further down.
			if (wsaParsedField.type == 15) {
				theToken = this.dbTokenByteCount;
				if(!theToken.isReset())
					theToken = new DBToken();
			}
			else if (wsaParsedField.type == 17) {
				theToken = this.dbTokenTimeTaken;
				if(!theToken.isReset())
					theToken = new DBToken();
			}
			else if (wsaParsedField.type == 19) {
				theToken = this.dbTokenNestedObjCount;
				if(!theToken.isReset())
					theToken = new DBToken();
			}
				
			lTheFidID = 0;
			iExecuteMap = 0;
			break;
         case FieldTypeId.FID_RESOURCE_STEM_RESOURCE:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_RESOURCE_STEM_RESOURCE");
            }
            // Handle DBTokenResource
			theToken = this.dbTokenResource;
			if (!theToken.isReset())
				theToken = new DBTokenResource();

			iAddIDToMap = 1;
			// The resource bytes feed the digest and count as a required field.
			allURLStem = (byte[])wsaParsedField.data;
			fieldsExist |= REQ_RESOURCE_STEM_RESOURCE_EXISTS;
			// The resource is wrapped with resourceType 2, and that wrapper becomes the token
			// payload.
			IDResourceTokenObj theResObj = new IDResourceTokenObj();
			theResObj.resource = (byte[])wsaParsedField.data;
			theResObj.resourceType = 2;
			objTokenHelper = theResObj;

			iKeyType = 6;
			break;
         case FieldTypeId.FID_DATETIME:
			theToken = this.dbTokenDateTime;
			if (!theToken.isReset())
				theToken = new DBToken();
            // The date is held for the digest and counts as a required field; the token gets ID 0
            // without a lookup.
            token_date = (MillisCalendar)wsaParsedField.data;
			iKeyType = 2;
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_DATETIME");
            }
			lTheFidID = 0;
			iExecuteMap = 0;
			fieldsExist |= REQ_FID_DATETIME_EXISTS;
            break;
         case FieldTypeId.FID_INTERNAL_REFERRAL_STEM_PROTOCOL:
            // handled as type 35
            wsaParsedField.type = 35;
         case FieldTypeId.FID_REFERRAL_STEM_PROTOCOL:
            // Falls through into the resource protocol case. Referral protocols store their bytes
            // for the digest; resource protocols skip this step.
            token_referral_protocol = (byte[])wsaParsedField.data;
         case FieldTypeId.FID_RESOURCE_STEM_PROTOCOL:
            idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = one of the protocols;  No special processing for Protocols, send to DB layer; Value=" + new String((byte[])wsaParsedField.data));
            theToken = this.dbTokenProtocol;
			if (!theToken.isReset())
				theToken = new DBTokenProtocol();
            iKeyType = 1;
            break;
         case FieldTypeId.FID_CONNECTION_RESET_INDICATOR:
         case FieldTypeId.FID_JSP_ENABLED:
         case FieldTypeId.FID_COOKIE_AVAILABLE:
            // Web Tracker flags keep their value as ID and are not executed
			if (wsaParsedField.type == 18) {
				theToken = this.dbTokenConnReset;
				if (!theToken.isReset())
					theToken = new DBToken();
			}
			else if (wsaParsedField.type == 20) {
				theToken = this.dbTokenJSP;
				if (!theToken.isReset())
					theToken = new DBToken();
			}
			else if (wsaParsedField.type == 21) {
				theToken = this.dbTokenCookieAvail;
				if (!theToken.isReset())
					theToken = new DBToken();
			}
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = one of Web Tracker flags");
            }
			iKeyType = 5;
			// A ClassCastException here, when the data is not an Integer, is caught by the outer
			// catch and the field is dropped.
			lTheFidID = ((Integer)wsaParsedField.data).intValue();
			iExecuteMap = 0;
            break;
         case FieldTypeId.FID_REFERRAL_STEM_HOST:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_REFERRAL_STEM_HOST");
            }
            //Handle DBTokenRefHost
			theToken = this.dbTokenRefHost;
			// Falls through into the internal host case below, which makes the final token choice.
			if (!theToken.isReset())
				theToken = new DBTokenRefHost();
			
         case FieldTypeId.FID_INTERNAL_REFERRAL_STEM_HOST:
			
			// For any type other than 36 the pooled host token is selected again. Type 36 keeps
			// whatever was chosen before, which is null when this case is entered directly, giving
			// a generic token later.
			if (wsaParsedField.type != 36) {
				theToken = this.dbTokenRefHost;
            	if (!theToken.isReset())
					theToken = new DBTokenRefHost();
            	
            	if (Logger.isTraceEnabled(DEBUG)) {
               		idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_INTERNAL_REFERRAL_STEM_HOST");
            	}			
			}
			iKeyType = 1;
			// Host bytes are kept for the digest whichever label the field carries.
			token_referral_host = (byte[])wsaParsedField.data;
            break;
         case FieldTypeId.FID_KEY_VALUE_PAIR:
         case FieldTypeId.FID_APP_DATA:
         case 81:
         case 82:
         case 83:
         case 84:
         case 85:
			// Type 16 uses the shared KV-string token, the other types the application data token
			if (wsaParsedField.type != 16) {
				theToken = this.dbTokenAppData;
				if (!theToken.isReset())
					theToken = new DBTokenKVString();
			}
			else {
				theToken = this.dbTokenKVString;
				if (!theToken.isReset())
					theToken = new DBTokenKVString();
			}

			iKeyType = 4;
			{

            // Not added if any key has no value
            WsaKeyValue[] keyValuePairStructure = ((WsaKeyValuePair)wsaParsedField.data).keyValue;
            int i = 0;
            // Stops at the first key with a null value and drops the whole field. For example,
            // keys a=1 and b with no value give i = 1 at the null, so mapID returns null.
            while (i < keyValuePairStructure.length && iAddIDToMap == 1) {
               if (keyValuePairStructure[i].value == null)
                  iAddIDToMap = 0;
               i++;
            }
		}
            break;
         case FieldTypeId.FID_INTERNAL_REFERRAL_STEM_RESOURCE:
            // handled as type 37
            wsaParsedField.type = 37;
         case FieldTypeId.FID_REFERRAL_STEM_RESOURCE:
            // Resource bytes are kept for the digest.
            token_referral_resource = (byte[])wsaParsedField.data;
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_REFERRAL_STEM_RESOURCE");
            }
            theToken = this.dbTokenRefURL;
			if (!theToken.isReset())
				theToken = new DBTokenRefURL();

			iKeyType = 1;
            break;
         case FieldTypeId.FID_INTERNAL_REFERRAL_QUERY:
            // handled as type 38
            wsaParsedField.type = 38;
         case FieldTypeId.FID_REFERRAL_QUERY:
            //get entire parm string and put into a DB-Token
			theToken = this.dbTokenResourceQuery;
			if (!theToken.isReset())
				theToken = new DBTokenKVString();

			iKeyType = 4;
            // With null data, no referral parameter bytes are stored for the digest.
            if (wsaParsedField.data != null)
               token_referral_parms = ((WsaKeyValuePair)wsaParsedField.data).keyValuePairString;
            if (iIncludeRefParms == INCLUDE_ALL) {
				//Let others work all be executed
            }
            else if (iIncludeRefParms == INCLUDE_NONE) {
				//Just set the bool saying not to add it!  Don't skip due to ordering!!
				iAddIDToMap = 0;
				iExecuteMap = 0;
            }
            break;
         case FieldTypeId.FID_PRIVACY_ID:
            if (Logger.isTraceEnabled(DEBUG)) {
               idmapperDebug(METHOD_MAPID, "Token type = " + wsaParsedField.type + " = FID_PRIVACY_ID");
            }
            // No settings are made here or in the default case, so the field takes the fallback
            // path: key type from the lookup table, a generic token, and a lookup through the
            // token locator.
            break;
         default:
            break;
         }
         
         if (iAddIDToMap == 1) {
			// Fall back to the data type registered for the field type
			if (iKeyType == 0) {
				Integer keyType = (Integer)FieldTypeId.FID_OBJ_TYPE_LOOKUP_TABLE.get(new Integer(wsaParsedField.type));
				if (keyType == null)
					iKeyType = 4;
				else
					iKeyType = keyType.intValue();
			}

			if (theToken == null)
				theToken = DBTokenGeneric.getInstance(wsaParsedField.type);

			// Reset comes before filling, so a pooled or newly made token starts clear and is
			// marked in use again.
			theToken.reset();
			theToken.setTokenType(wsaParsedField.type);
			if (objTokenHelper == null)
				theToken.setTokenObject(wsaParsedField.data);
			else
				theToken.setTokenObject(objTokenHelper);
			theToken.setObjectDataType(iKeyType);

			// Type-4 payloads must be WsaKeyValuePair; each one gets the running sequence number,
			// for example 0, 1, 2 in field order after a fresh mapIDs.
			if (iKeyType == 4) {
				((WsaKeyValuePair)wsaParsedField.data).iSequenceNumber = iSequenceNumber;
				iSequenceNumber++;
			}

			if (iExecuteMap == 1) {	
			
				// The token locator resolves the token to an ID and hands back the token it holds,
				// which may be a different object from the one passed in.
				dbTokenLocator.setValue(theToken);
				dbTokenLocator.setExecutionAttributes(1L);
				try {
					dbTokenLocator.execute();
					theToken = dbTokenLocator.getValue();
					lTheFidID = theToken.getID();
					// Referral host IDs are held back rather than returned. For example, a host ID
					// of 12 is stored here, and mapID returns null unless a resource ID is already
					// waiting.
					if ((wsaParsedField.type == 36) || (wsaParsedField.type == 40)) {
						idMappedReferralHost = theToken.getID();
						mappedTokenLocatorHelperRefHost = theToken.getHelper();
						// Not returned; it goes into the referrer token below
						iAddIDToMap = 0;	
					}
				
					// Referral resource IDs are held back the same way, with their helper.
					if (wsaParsedField.type == 37) {
						idMappedReferralResource = theToken.getID();
						mappedTokenLocatorHelperRefURL = theToken.getHelper();
						// Not returned; it goes into the referrer token below
						iAddIDToMap = 0;
					}
				
					// Once both IDs are non-zero, for example host 12 and resource 34, a combined
					// referrer token is built from them and mapped. It is returned in place of
					// whichever of the two fields came second, and both IDs go back to 0 for the
					// next pair.
					if (idMappedReferralHost != 0 && idMappedReferralResource != 0) {
						IDReferralResHostComboObj theReferralResHostComboObj = new IDReferralResHostComboObj();
						theReferralResHostComboObj.idMappedReferralHost = idMappedReferralHost;
						theReferralResHostComboObj.idMappedReferralResource = idMappedReferralResource;
						theReferralResHostComboObj.refHostLocatorHelper = mappedTokenLocatorHelperRefHost;
						theReferralResHostComboObj.refURLLocatorHelper = mappedTokenLocatorHelperRefURL;

						theToken = this.dbTokenReferrer;
						// The pooled referrer token is reused without a reset check; its ID is
						// cleared so the locator decides it.
						theToken.setID(0L);
						theToken.setTokenType(FieldTypeId.FID_REFERRAL_COMBO_TOKEN_OBJ);
						theToken.setTokenObject(theReferralResHostComboObj);
						theToken.setObjectDataType(WebMartConstants.DB_TOKEN_OBJ_REFERRAL_HOST_RES_COMBO);

						dbTokenLocator.setValue(theToken);
						dbTokenLocator.setExecutionAttributes(1L);
						dbTokenLocator.execute();
						theToken = dbTokenLocator.getValue();
						idMappedReferralHost = 0L;
						idMappedReferralResource = 0L;
						iAddIDToMap = 1;
					} //if both referral host and resource exist
				}
				catch (Exception ex) {
					if (logger.isDebugEnabled())
						logger.debug("Error adding token.  Exception from DBlayer caught here, re-throwing exception to caller.  Exeception getMessage is: "
										 + ex.getMessage(), ex);
					// Recorded before rethrowing so the outer catch rethrows it rather than
					// dropping the field.
					locatorException = ex;
					throw ex;
				}
			} //if that is allowed to be executed
			else {
				// Tokens that are not looked up get the fixed ID from their case: 0, or a flag's
				// value.
				theToken.setID(lTheFidID);
			}
			// The field's ID is set before a held-back host or resource returns null, and it
			// carries the host or resource ID rather than the combined one.
			wsaParsedField.id = lTheFidID;
		} //if allowed to be added!

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_MAPID);
      	// Covers ignored fields, excluded key/value data and held-back referral parts.
      	if (iAddIDToMap == 0) {
			theToken = null;
		}
			
		return theToken;
	}
	catch (Exception ex) {
		if (logger.isDebugEnabled())
			logger.debug("mapIDs(): exception = " + ex.getMessage(), ex);
		if (ex == locatorException)
			throw ex;
	} //catch exception
	  	
	return null;
   } //end mapID

   /**
    * Maps the parsed fields of a record to tokens.
    * @param iRecordType record type, used for debug output
    * @param tokensToResolve Vector of WsaParsedFields
    * @return the return object, or null if IP address, resource or date/time is missing
    */
   public IDMapperReturnObject mapIDs(int iRecordType, Vector tokensToResolve) throws Exception
   {
   		
		// Runs before the try, so an exception while dumping the fields propagates directly.
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_MAPIDS);

		if (Logger.isTraceEnabled(DEBUG)) {
		   traceWsaParsedFields(tokensToResolve);
		}

		// One extra slot beyond the field count, for the combined referrer token.
		Vector vecOfMappedTokens = new Vector(tokensToResolve.size() + 1);
		iSequenceNumber = 0;

		try {
			// The connection is opened from the token locator's data source if init did not get
			// one.
			if (this.conn == null) {  	    	  
	    		conn = this.dbTokenLocator.getDataSource().getDataSource().getConnection();
			}
			
			if (this.conn != null) {
				// Standard JDBC: with auto-commit off, the locator's statements are not committed
				// one by one by the driver.
				this.conn.setAutoCommit(false);
				this.dbTokenLocator.setConnection(conn);
			}
			
			// Fields are mapped strictly in vector order, which matters because the referrer token
			// is built only when the second of the host/resource pair arrives.
			for (int i = 0; i < tokensToResolve.size(); i++) {
				if (tokensToResolve.elementAt(i) != null) {
					
					DBToken newToken = mapID((WsaParsedField)tokensToResolve.elementAt(i));
					if (newToken!=null) {
						vecOfMappedTokens.addElement(newToken);
					} // if
				} // if
			} // for loop

			//check if all required fields are present
			if (((fieldsExist & REQ_ALL_REQUIRED_FIELDS_EXIST)) != REQ_ALL_REQUIRED_FIELDS_EXIST)
			{
				new IDMapperException(1);
				idmapperDebug(METHOD_MAPIDS, "Required fields missing: Record type = " + iRecordType);
				return null;
			} // if

			// Runs only after the required-fields check, so the IP, resource and date inputs to
			// the digest are present.
			generateCorrelationId();
			// Placed in the shared return object, which is also what this method returns.
			idMapperReturnObject.vecOfMappedTokens = vecOfMappedTokens;
		} // try
		catch (Exception ex) {
			if (logger.isDebugEnabled())
				logger.debug("mapIDs(): exception = " + ex.getMessage(), ex);
			throw ex;
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_MAPIDS);

		//return IDMapper Object
		return idMapperReturnObject;
   } //end


   /*
    * Generates a correlation ID: the MD5 digest of IP address, resource, query
    * parameters, referral fields and date, with each byte shifted left by one.
    *
    * Return Value:
    *    Bytes of correlation ID, or null if the record has no IP address or on error
    */
   public byte[] generateCorrelationId() {
      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_GENERATECORID);

      byte[] byteTempCorIdent;
      try {

         final MessageDigest message = MessageDigest.getInstance("MD5");
         bosForCorrelation.reset();

         // Put IP address into byte stream
         if (token_ipAddress != null && token_ipAddress.length != 0)
            bosForCorrelation.write(token_ipAddress);
         else {
            IDMapperException ime = new IDMapperException(1);
            idmapperDebug(METHOD_GENERATECORID, "Correlation ID generation error.  IP does not exist in record: " + ime.getMessage());
            return null;
         }

         /* Put resource-stem-resource int byte stream*/
         bosForCorrelation.write(allURLStem);

         if (token_parms != null)
            bosForCorrelation.write(token_parms);

            if (token_referral_protocol != null)
               bosForCorrelation.write(token_referral_protocol);

            if (token_referral_host != null)
               bosForCorrelation.write(token_referral_host);

            if (token_referral_resource != null)
               bosForCorrelation.write(token_referral_resource);

            if (token_referral_parms != null)
               bosForCorrelation.write(token_referral_parms);

            bosForCorrelation.write(token_date.getYear());
            bosForCorrelation.write(token_date.getMonth());
            bosForCorrelation.write(token_date.getDayOfMonth());

            byte[] byteStream = bosForCorrelation.toByteArray();

            if (Logger.isTraceEnabled(DEBUG)) {
            	idmapperDebug(METHOD_GENERATECORID, "About to generate Correlation ID from:  " + new String(byteStream));
         	}

            // Generate Correlation ID
            byteTempCorIdent = message.digest(byteStream);

            for (int i = 0; i < byteTempCorIdent.length; i++) {
            	byteTempCorIdent[i] = (byte)(byteTempCorIdent[i] << 1);
         	} // for
         	if (Logger.isTraceEnabled(DEBUG)) {
            	idmapperDebug(METHOD_GENERATECORID, "Correlation ID generated:  " + new String(byteTempCorIdent));
         	}
		
		}
		catch (Exception ex) {
			if (logger.isDebugEnabled())
				logger.debug("mapIDs():  Correlation ID generation error: " + ex.getMessage(), ex);
			return null;
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GENERATECORID);
		
		return byteTempCorIdent;
   } //end generate corID 

   /**
    * Adds a hit to the db
    */
   public HitReturnObject addHit(int iHitType, Vector vecMappedTokens)
      throws Exception {
		// The two-argument form always uses the non-flush execution attribute.
		if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
			Logger.traceEntry(CLASSNAME, METHOD_ADDHIT, new Integer(iHitType), vecMappedTokens);

	  return addHit(iHitType, vecMappedTokens, false);

  }

   /**
    * Adds a hit to the db.
    * @param bFlush selects execution attribute 1 instead of 8 for the hit locator
    */
   public HitReturnObject addHit(int iHitType, Vector vecMappedTokens, boolean bFlush)
      throws Exception
   {

      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_ADDHIT);

      try {
	      // The connection is shared with the other locators; the hit locator's source is used
	      // only if none is open yet.
	      if (this.conn == null) {// request borrow a connection
		    	  conn = this.dbHitLocator.getDataSource().getDataSource().getConnection();
		      
		      }
		      if (this.conn != null) {
			   	  this.conn.setAutoCommit(false);
				  this.dbHitLocator.setConnection(conn);
	      }  
         // The hit locator receives the hit type and the token vector from mapIDs before it runs.
         dbHitLocator.setHitType(iHitType);
         dbHitLocator.setListofTokens(vecMappedTokens);
         // bFlush selects attribute 1 instead of 8 for this execute.
         if (bFlush)
            dbHitLocator.setExecutionAttributes(1L);
		 else
      		dbHitLocator.setExecutionAttributes(8L);

         try {
				 dbHitLocator.execute();
         }
         catch(Exception ex) {
	       if (logger.isDebugEnabled())
	    	   logger.debug("Error adding hit.  Exception from DB layer code caught here.  Exeception getMessage is: " + ex.getMessage(), ex);
		 	   
	       // A failed execute returns null before resetTokens, so the pooled tokens stay marked in
	       // use and the next record's mapID allocates fresh ones.
	       return null;
	     } //catch exception

         // Results are copied into the single reused HitReturnObject; lSessionID is written here
         // but not cleared by init.
         hitReturnObject.lHitID = dbHitLocator.getHitID();
         hitReturnObject.iHitType = dbHitLocator.getHitType();
		 hitReturnObject.lSessionID = dbHitLocator.getSessionID();
         hitReturnObject.hitTimestampObj = dbHitLocator.getHitTimeStamp();
      } // try
      catch (Exception ex) {
		  // Failures around the connection or locator setup are logged at error level and give
		  // null.
		  idmapperDebug(METHOD_ADDHIT, "Exception = " + ex.getMessage());
		  logger.logERROR(ex);
		  return null;
	  } // catch

      // Marks every pooled token reset only after a successful hit, so the next record can reuse
      // them, including those still referenced by the vector just passed in.
      resetTokens();
     
	  if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_ADDHIT);

      return hitReturnObject;
   } //end

   /**
   * Sessionize
   */
   public boolean sessionizeHit(IDMapperReturnObject idMapperReturnObject)
   {
      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_SESSIONIZEHIT, idMapperReturnObject);

      // Reads from the parameter, which hides the field of the same name; callers may pass any
      // return object.
      Vector vecOfMappedTokens = idMapperReturnObject.vecOfMappedTokens;

      try {
    	  // Same lazy, shared connection as in mapIDs and addHit, taken here from the session
    	  // locator's source.
    	  if (this.conn == null) {  	    	  
        		conn = this.dbSessionLocator.getDataSource().getDataSource().getConnection();
    	  }
			
    	  if (this.conn != null) {
    		  	this.conn.setAutoCommit(false);
    			this.dbSessionLocator.setConnection(conn);
    	  }

         // bHitCorrelated and lSessionID are never written by this class, so whatever the caller
         // placed in the object is passed on.
         dbSessionLocator.setHitCorrelated(idMapperReturnObject.bHitCorrelated);
         dbSessionLocator.setSessionID(idMapperReturnObject.lSessionID);

         // An empty identifier is treated the same as none, so a zero-length array leads to null.
         if (idMapperReturnObject.byteSessionIdentifier != null && idMapperReturnObject.byteSessionIdentifier.length != 0)
           //User specified
           dbSessionLocator.setSessionIdentifier(idMapperReturnObject.byteSessionIdentifier);
         else
            //Non-specified -- do NOT set SESS_ID
            dbSessionLocator.setSessionIdentifier(null);
         dbSessionLocator.setIP(idMapperReturnObject.byteRealIP);
         dbSessionLocator.setUserID(idMapperReturnObject.byteRealUserID);
         dbSessionLocator.setUserAgent(idMapperReturnObject.byteRealUserAgent);
         dbSessionLocator.setHitID(idMapperReturnObject.lHitID);
         dbSessionLocator.setListOfTokens(vecOfMappedTokens);
         dbSessionLocator.setHitTimestamp(idMapperReturnObject.hitTimestampObj);
         //set session locator object
         WsaSessionSearchDefaultImpl sessionLocatorObj = new WsaSessionSearchDefaultImpl();
         dbSessionLocator.setSessionLocatorObj(sessionLocatorObj);
         sessionLocatorObj.setSessionLocator(dbSessionLocator);
         //set hittype
         dbSessionLocator.setHitType(idMapperReturnObject.iHitType);
         // The session locator is given the hit locator that ran in addHit, so it works with the
         // state of the most recent hit.
         dbSessionLocator.setHitLocator(dbHitLocator);
         try {
				dbSessionLocator.execute();
				if (batched && dbHitLocator.isCorrelated()) {
				}
		 }
         catch(Exception ex) {
	       if (logger.isDebugEnabled())
	    	   logger.debug("Error adding session.  Exception from DB layer code caught here.  Exeception getMessage is: " + ex.getMessage(), ex);
		 	   
	       // A failed execute is logged only at debug level and reported as false.
	       return false;
	     } //catch exception
         
      } //try
      catch (Exception ex) {
	    // Setup failures such as getConnection are logged as errors and also give false.
	    logger.logERROR(ex);
	    return false;
	  } //catch exception

      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_SESSIONIZEHIT);

      return true;
   } //sessionizeHit

   /**
    * Init browser list
    * @param al String browsers
    */
   public void setBrowsers(ArrayList al) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_SETBROWSERS, al);
		// The list is stored by reference; mapID reads it for each user agent field, so changes
		// the caller makes later are seen.
		this.browsers = al;
   }

   /**
    * Init platform list
    * @param al String platforms
    */
   public void setPlatforms(ArrayList al) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_SETPLATFORMS, al);
		// Stored by reference and used with the browser list in the agent lookup.
		this.platforms = al;
   }

   /**
    * Resets all reusable tokens.
    */
   private void resetTokens() {
      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_RESETTOKENS);
      
      // Marks each pooled token as reset, which lets mapID reuse it instead of allocating a new
      // one.
      dbTokenAgent.reset();
      dbTokenCookie.reset();
      dbTokenHTTP.reset();
      dbTokenIP.reset();
      dbTokenKVString.reset();
      dbTokenProtocol.reset();
      dbTokenReferrer.reset();
      dbTokenRefHost.reset();
      dbTokenRefURL.reset();
      dbTokenResource.reset();
      dbTokenUserid.reset();
      dbTokenRC.reset();
      dbTokenResourceQuery.reset();
      dbTokenCookieAvail.reset();
      dbTokenJSP.reset();
      dbTokenConnReset.reset();
      dbTokenDateTime.reset();
      dbTokenByteCount.reset();
      dbTokenTimeTaken.reset();
      dbTokenNestedObjCount.reset();
      dbTokenAppData.reset();
      dbTokenCorrelation.reset();
      
      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_RESETTOKENS);
   }

   /**
    * Resets the helpers of all reusable tokens and of the session and hit locators.
    */
   private void resetHelpers() {
      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_RESETHELPERS);
      
      // Clears the DB-layer helper on every pooled token; this runs when the locators are first
      // built or replaced.
      dbTokenAgent.resetHelper();
      dbTokenCookie.resetHelper();
      dbTokenHTTP.resetHelper();
      dbTokenIP.resetHelper();
      dbTokenKVString.resetHelper();
      dbTokenProtocol.resetHelper();
      dbTokenReferrer.resetHelper();
      dbTokenRefHost.resetHelper();
      dbTokenRefURL.resetHelper();
      dbTokenResource.resetHelper();
      dbTokenUserid.resetHelper();
      dbTokenRC.resetHelper();
      dbTokenResourceQuery.resetHelper();
      dbTokenCookieAvail.resetHelper();
      dbTokenJSP.resetHelper();
      dbTokenConnReset.resetHelper();
      dbTokenDateTime.resetHelper();
      dbTokenByteCount.resetHelper();
      dbTokenTimeTaken.resetHelper();
      dbTokenNestedObjCount.resetHelper();
      dbTokenAppData.resetHelper();
      dbTokenCorrelation.resetHelper();

      // The batched flag goes to both locators' resetHelper calls; the token locator is not reset
      // here.
      dbSessionLocator.resetHelper(batched);
      dbHitLocator.resetHelper(batched);
      
      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_RESETHELPERS);
   }

   /**
    * Remove instances of helpers
    */
   private void removeHelpers() {
      if (Logger.isTraceEnabled(Logger.ENTRY))
         Logger.traceEntry(CLASSNAME, METHOD_REMOVEHELPERS);
      
      dbTokenAgent.removeHelper();
      dbTokenCookie.removeHelper();
      dbTokenHTTP.removeHelper();
      dbTokenIP.removeHelper();
      dbTokenKVString.removeHelper();
      dbTokenProtocol.removeHelper();
      dbTokenReferrer.removeHelper();
      dbTokenRefHost.removeHelper();
      dbTokenRefURL.removeHelper();
      dbTokenResource.removeHelper();
      dbTokenUserid.removeHelper();
	  dbTokenRC.removeHelper();
      dbTokenResourceQuery.removeHelper();
      dbTokenCookieAvail.removeHelper();
      dbTokenJSP.removeHelper();
      dbTokenConnReset.removeHelper();
      dbTokenDateTime.removeHelper();
      dbTokenByteCount.removeHelper();
      dbTokenTimeTaken.removeHelper();
      dbTokenNestedObjCount.removeHelper();
      dbTokenAppData.removeHelper();
      dbTokenCorrelation.removeHelper();
      
      if (Logger.isTraceEnabled(Logger.EXIT))
         Logger.traceExit(CLASSNAME, METHOD_REMOVEHELPERS);
   }

   /**
    * Trace out a vector of WsaParsedFields
    * @param v Vector of WsaParsedFields
    */
   public void traceWsaParsedFields(Vector v) {
      // The trace level is checked again here because the method is public and can be called
      // directly.
      if (Logger.isTraceEnabled(DEBUG)) {
    	 	Logger.trace(CLASSNAME, METHOD_TRACE_WSAPF, "=====>  start tracing WsaParsedFields <=====");
	      int size = v.size();
	      WsaParsedField wsaParsedField = null;
	      for (int i = 0; i < size; i++) {
	         // Every element is cast and printed, so a null element makes toString throw
	         // NullPointerException even though mapIDs skips null fields when mapping.
	         wsaParsedField = (WsaParsedField)v.elementAt(i);
	         Logger.trace(CLASSNAME, METHOD_TRACE_WSAPF, wsaParsedField.toString());
	      } // for loop
	      Logger.trace(CLASSNAME, METHOD_TRACE_WSAPF, "=====>  end tracing WsaParsedFields <=====");
	   } // if
   } // end trace wsa parsed fields
   
   /**
    * Writes the message under the mapID method name, only when the DEBUG level is enabled.
    */
   public void mapidDebug(String msg) {
		if (Logger.isTraceEnabled(DEBUG)) {
			Logger.trace(CLASSNAME, METHOD_MAPID, msg);
		}
   }// end mapid debug method

   /**
    * Outputs debug statements.  The method name is not written to the trace.
    */
   public void idmapperDebug(String methodName, String msg) {
      // The message is written only when DEBUG tracing is on, but callers build the string before
      // calling.
      if (Logger.isTraceEnabled(DEBUG)) {
         Logger.trace(msg);
      } // if debug enabled
   } // end idmapper debug method 
} // end idmapper class
