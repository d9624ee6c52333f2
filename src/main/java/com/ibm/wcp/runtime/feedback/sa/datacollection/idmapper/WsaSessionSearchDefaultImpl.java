package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.DBInformation;
import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.WsaSessionSearchInterface;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelper;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * This default implementation of WsaSessionSearchInterface treats all hits that 
 * are external referrals or campaigns as new sessions.
 */
public class WsaSessionSearchDefaultImpl implements WsaSessionSearchInterface
{
    /**
     * logger for logging activities
     */
    private static Logger logger = null;

    /**
     * Session Locator Object (contains Helper[s] (e.g. Session Active, User, etc.))
     */
    private DBSessionLocator sessionLocator = null;
    
    /**
     * Session Identifier
     */
    private byte[] sessionIdentifier = null;
    
    /**
     * Session ID for this hit (returned from findExistingSession)
     */
    private long lSessionID = 0;
    
	private static final String COPYRIGHT = 
		"Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
		"(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Constructor.
     */
    public WsaSessionSearchDefaultImpl ()
    {
        // The logger is static and created by the first constructor call. Later instances reuse
        // it.
        if (logger == null) logger = new Logger("com.ibm.wcp.runtime.feedback.sa.datacollection." +
                                                  "idmapper.WsaSessionSearchDefaultImpl",
                                                  "NewIDMapper"
                                                  );
    }
		
    /**
     * Matches an incoming hit to 
     * use a previous session from the database.
     * @param iSessionInterval Session interval in seconds of the lifetime of a session.
     * @param sessionIdentifierParm - the incoming session identifier; if null or empty
     *                                one is generated.
     * @param parmUserID incoming user id 
     * @param parmUserAgent incoming user agent
     * @param parmIPAddress incoming ip address of the client 
     * @param dbInformation database information (only logged)
     * @param lHitID the ID generated to represent this hit in the repository db (hit table)
     * @param bExternalReferrerParm is it an external referrer
     * @param iHitType the hit type
     * @return true if we found an existing session.
     */
    public boolean findExistingSession(int iSessionInterval,
                                             byte sessionIdentifierParm   [],
                                             byte[] parmUserID,
                                             byte[] parmUserAgent,
                                             byte[] parmIPAddress,
                                             DBInformation dbInformation,
                                             long lHitID,
                                             boolean bExternalReferrerParm,
											                       int iHitType)
        throws Exception
    {
       // The entry trace is built only when entry tracing is on. Byte arrays are decoded with the
       // platform default charset.
       if (logger.isEntryEnabled())
       {
          String s = new String ("findExistingSession(): ");
          s += "iSessionInterval = "      + String.valueOf (iSessionInterval);
          if (sessionIdentifierParm != null)
           s += ";  sessionIdentifierParm = " + new String (sessionIdentifierParm);
          else
           s += ";  sessionIdentifierParm is null";
          if (parmUserID != null)
           s += ";  parmUserID = " + new String (parmUserID);
          else
           s += ";  parmUserID is null"; 
          if (parmUserAgent != null)
           s += ";  parmUserAgent = " + new String (parmUserAgent);
          else
           s += ";  parmUserAgent is null";
          if (parmIPAddress != null)
           s += ";  parmIPAddress = " + new String (parmIPAddress);
          else
           s += ";  parmIPAddress is null"; 
          if (dbInformation != null)
          {
            if ( dbInformation.url != null)                      
                   s += ";  dbInformation.url = "      + new String(dbInformation.url);
             if (dbInformation.driver != null)                       
                   s += ";  dbInformation.driver = "   + new String(dbInformation.driver);
              if (dbInformation.schema != null)                          
                   s += ";  dbInformation.schema = "   + new String(dbInformation.schema);
              if (dbInformation.userID != null)                            
                   s += ";  dbInformation.userID = "   + new String(dbInformation.userID);                                                                                                                                                                
          }
          else
           s += ";  dbInformation is null"; 

          s += "lHitID = "                + String.valueOf (lHitID);
          s += "bExternalReferrer = "     + String.valueOf (bExternalReferrerParm);
          s += "iHitType = "               + String.valueOf (iHitType);                  
          logger.entry (s); 
        }

        
       // Should we start a new session?
       boolean bStartNewSession = false;

       // Incoming session identifier
       sessionIdentifier = sessionIdentifierParm;

       // Did we get a session identifier passed to us?
       boolean bValidIncomingSessionIdentifierPassedToUs = false;
       // A non-null but empty array counts as absent and is replaced by a generated identifier.
       // The external referrer flag and hit types 4, 16 and 2 force a new session only in that
       // case. A passed identifier always goes to the lookup.
       if (sessionIdentifier != null &&
           sessionIdentifier.length != 0)
           bValidIncomingSessionIdentifierPassedToUs = true;
           
       // true if we use the claim session helper     
       boolean bUseClaimSession = bValidIncomingSessionIdentifierPassedToUs;
           
       // If there was no incoming session identifier,
       // make one up based on MD5 of:
       // user id, user agent, and IP address.
       if (!bValidIncomingSessionIdentifierPassedToUs)
       {
          if (sessionLocator == null)
              if (logger.isDebugEnabled())
                  logger.debug("findExistingSession(): Internal error.  Forgot to set session locator object.");
              
          // An external referrer always starts a new session.
          bStartNewSession = bExternalReferrerParm;

          // Campaign hit rec overrides this.
          if (iHitType == 4  ||
              iHitType == 16 ||
              iHitType == 2)
              bStartNewSession = true;
 
          // Make up session identifier - MD5 of user ID, user agent, IP.
          try
          {
            if (logger.isDebugEnabled())
                logger.debug("findExistingSession():  About to manufacture session identifier.");

            // Input order is IP address, user ID, user agent, and null parts are skipped. So
            // different splits of the same bytes give the same digest: user ID "ab" with agent "c"
            // matches user ID "a" with agent "bc".
            MessageDigest md5 = MessageDigest.getInstance ("MD5");
            
            // Will pre-pend the sessionIdentifier with a 0x01 followed by the MD5 digest
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();

            // The IP address can be null
            if (parmIPAddress != null)
               baos.write (parmIPAddress);
            
            if (parmUserID != null)
               baos.write (parmUserID);

            if (parmUserAgent != null)
               baos.write (parmUserAgent);

            sessionIdentifier = baos.toByteArray();

            // Generate MD5 of new session identifier
            byte md5Bytes [] = md5.digest (sessionIdentifier);

            // Store in new array, with 0x01 prepended in position 0, MD5 data starting at 1
            sessionIdentifier = new byte [md5Bytes.length + 1];

            // The result is 17 bytes: a 1 at index 0, then the 16 MD5 bytes.
            sessionIdentifier [0] = 1;
            
            // Each digest byte is shifted left one bit and cast back to a byte, so its top bit is
            // dropped and every stored byte is even. For example, 0x81 becomes 0x02.
            for (int i = 0; i < md5Bytes.length; i++)
                sessionIdentifier [i+1] = (byte) (md5Bytes [i] << 1);

            if (logger.isDebugEnabled())
               logger.debug("findExistingSession(): Session Identifier generated:  " + new String (sessionIdentifier));
          }
          catch (Exception e)
          {
              if (logger.isDebugEnabled())
                  logger.debug("findExistingSession(): Session Identifier generation error:", e);
              // Rethrown after logging, so the method ends without any session lookup.
              throw e;
          }
       }
       
       if (logger.isDebugEnabled())
           logger.debug("findExistingSession(): Session Identifier:  " + new String (sessionIdentifier));

       // Do lookup to claim and/or get unexpired session
       // for this session identifier and the claim session helper
        boolean foundSessionActiveRecord = false;
        // When a new session is forced, the lookup is skipped and false is returned. lSessionID
        // keeps its previous value.
        if (bStartNewSession == false)
        {
            try {
                DBSessionLocator sessionLocCmd = getSessionLocator();
                // A passed-in identifier is not set on the locator here; only a generated one is.
                if (bUseClaimSession == false)
                    sessionLocCmd.setSessionIdentifier(getSessionIdentifier());
                DBSessionLocatorHelper searchHelper = sessionLocCmd.getCurrentHelper();

                // The first search claims only when the identifier was passed in. If nothing is
                // found and the helper is not batched, locks are taken and the search is repeated
                // with claiming on.
                searchHelper.doSearch(bUseClaimSession);
                if (searchHelper.foundSession() == false) {
                    if (logger.isDebugEnabled())
                        logger.debug("findExistingSession() - didn't find session locking and trying search again");
                    if (searchHelper.isBatched() == false) {
                        searchHelper.doLocks();
                        searchHelper.doSearch(true);
                    }
                }
                foundSessionActiveRecord = searchHelper.foundSession();
                if (sessionLocCmd == null)
                    System.out.println("sessionLocCmd = null");
                // lSessionID is written only when a session is found. After a miss, getSessionID()
                // still returns the ID from an earlier call on this instance, and reset() does not
                // clear it.
                if (foundSessionActiveRecord) {
                    lSessionID = sessionLocCmd.getSessionID();
                }
            } catch (Exception e) {
                if (logger.isDebugEnabled())
                    logger.debug("findExistingSession() - !bStartNewSession exception " + e.toString(), e);
                throw e;
            }
        }
        if (logger.isEntryEnabled()) 
        	logger.exit("findExistingSession()");
       return foundSessionActiveRecord;
    }

    public long getSessionID() throws Exception {
        if (logger.isEntryEnabled()) 
        	logger.entry("getSessionID()");
        if (logger.isEntryEnabled()) 
        	logger.exit("getSessionID()");
        return lSessionID;
    }
    
    public byte[] getSessionIdentifier() throws Exception {
        if (logger.isEntryEnabled()) 
        	logger.entry("getSessionIdentifier()");
        if (logger.isEntryEnabled()) 
        	logger.exit("getSessionIdentifier()");
        // Returns the passed-in array itself when one was given, otherwise the generated 17-byte
        // identifier. Returns null if findExistingSession() has not run.
        return sessionIdentifier;
    }

    /**
     * set the session locator object
     *
     */
    public void setSessionLocator (DBSessionLocator sessionLocator)
    {
        this.sessionLocator = sessionLocator;
    }

    /**
     * get the session locator object
     *
     */
    public DBSessionLocator getSessionLocator()
    {
        return sessionLocator;
    }
    
    /**
     * Reset; this implementation has nothing to reset.
     */
    public void reset() throws Exception {
        if (logger.isEntryEnabled()) 
        	logger.entry("reset()");
        if (logger.isEntryEnabled()) 
        	logger.exit("reset()");
    }
}
