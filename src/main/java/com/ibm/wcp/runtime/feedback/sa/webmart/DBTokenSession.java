/*
 * Holds the running values for one session as a mutable DBToken: presence flags, long IDs for the
 * hit, resource, referrer, IP, user agent and user, the current first and last timestamps, and
 * duration, hit and page-view counters. clone goes through copyAll and reuse goes through reset,
 * and these two methods must list the same fields. isUpdate and isBatched record how the token is
 * being processed; only isBatched has a setter here. Hashing and equality are inherited from
 * DBToken.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenSession extends DBToken
{
    /**
     * Session Specific Flags
     */
    public boolean bHasHitID = false;
    /**
     * The bHas flags start false and reset sets them back to false; copyAll copies each one.
     */
    public boolean bHasTimestamp = false;
    public boolean bHasResource = false;
    public boolean bHasReferral = false;
    public boolean bHasReferralParms = false;    
    public boolean bHasIP = false;    
    public boolean bHasUserAgent = false;    
    public boolean bHasUserID = false;
    public boolean bResIsPage = false; 
    /**
     * Shared by reference: copyAll copies the pointer, so a clone and its source see the same
     * HitTimestampObj. toString prints "TimeObj=null" when it is absent.
     */
    public HitTimestampObj mTimeObj = null;  
    
    /**
     * Update Specific Flag
     */
    public boolean isUpdate = false;
    /**
     * Written through setIsBatched and read through isCurrentlyBatched; isUpdate has no setter
     * here and can only be changed through the public field.
     */
    public boolean isBatched = false;    
    
    /**
     * Every ID starts at 0, and reset returns each one to 0.
     */
    public long lLocalDate = 0,
                lLocalTime = 0,
                lGMTTime = 0,
                lGMTDate = 0,                
                lHitID = 0,                
                lEntryResID = 0,
                lExitResID = 0,
                lRefID = 0,
                lRefParmsID = 0,
                lIPID = 0,
                lUserAgentID = 0,
                lUserID = 0;                               

    /**
     * The current session's first and last timestamp and user, cleared to 0 by reset.
     */
    public long mCurrentFirstTimestamp = 0, 
                mCurrentLastTimestamp = 0,
                mCurrentUserID = 0;  
    
    public int iRefParmsType = 0;
    /**
     * fHits starts at 1, not 0, and reset restores it to 1, so a fresh or reused token counts from
     * one.
     */
    public float fDuration = 0, fHits = 1;
    public long lPageViews = 0;
    

    private static final String	COPYRIGHT = "Licensed Materials - Property of Acme, " +
											"5724-E76 and 5724-E77, " +
											"(C) Copyright Acme Inc. 2001, 2004"  +
											" - All Rights reserved. " +
											"US Government Users Restricted Rights" +
											" - Use, duplication or disclosure " +
											"restricted by GSA ADP Schedule " +
											"Contract with Acme Inc.";    
        
    /**
     * Creates a new DBTokenSession and calls the DBTokenSession overload of copyAll, which copies
     * every session field as well as the base state.
     */
    protected Object clone()
    {
        DBTokenSession tmp = new DBTokenSession();
        tmp.copyAll(this);       
        return tmp;            
    }

    /**
     * Any field added to the class must also be copied here and cleared in reset, or clones and
     * reused tokens will carry stale values.
     */
    protected void copyAll(final DBTokenSession from)
    {
        super.copyAll( from );
        bHasHitID = from.bHasHitID;                
        bHasTimestamp = from.bHasTimestamp;                
        bHasResource = from.bHasResource;                
        bHasReferral = from.bHasReferral;          
        bHasReferralParms = from.bHasReferralParms;                
        bHasIP = from.bHasIP;                
        bHasUserAgent = from.bHasUserAgent;                
        bHasUserID = from.bHasUserID;             
        bResIsPage = from.bResIsPage;          
        isUpdate = from.isUpdate;          
        isBatched = from.isBatched;         
        lLocalDate = from.lLocalDate; 
        lLocalTime = from.lLocalTime; 
        lGMTTime = from.lGMTTime; 
        lGMTDate = from.lGMTDate;                                        
        lHitID = from.lHitID;                                        
        lEntryResID = from.lEntryResID;                        
        lExitResID = from.lExitResID;                                        
        lRefID = from.lRefID;                                        
        lRefParmsID = from.lRefParmsID;                                        
        lIPID = from.lIPID;                                        
        lUserAgentID = from.lUserAgentID;                                
        lUserID = from.lUserID;  
        mCurrentFirstTimestamp = from.mCurrentFirstTimestamp;  
        mCurrentLastTimestamp = from.mCurrentLastTimestamp;
        mCurrentUserID = from.mCurrentUserID;  
        iRefParmsType = from.iRefParmsType;
        fDuration = from.fDuration; 
        fHits = from.fHits;
        lPageViews = from.lPageViews;
        mTimeObj = from.mTimeObj;
    }

    /**
     * reset
     * 
     * resets this DBToken and all session fields to their defaults.
     */
    public void reset()
    {
        // Resets the base DBToken state first, then each session field in the same grouping that
        // copyAll uses.
        super.reset();
         bHasHitID = false;                
         bHasTimestamp = false;                
         bHasResource = false;                
         bHasReferral = false;          
         bHasReferralParms = false;                
         bHasIP = false;                
         bHasUserAgent = false;                
         bHasUserID = false;         
         bResIsPage = false;
         mTimeObj = null;
            
         lLocalDate = 0; 
         lLocalTime = 0; 
         lGMTTime = 0; 
         lGMTDate = 0;                                        
         lHitID = 0;                                        
         lEntryResID = 0;                        
         lExitResID = 0;                                        
         lRefID = 0;                                        
         lRefParmsID = 0;                                        
         lIPID = 0;                                        
         lUserAgentID = 0;                                
         lUserID = 0;
         
         mCurrentFirstTimestamp = 0; 
         mCurrentLastTimestamp = 0; 
         mCurrentUserID = 0; 
         
         iRefParmsType = 0;
         
         isUpdate = false;
         isBatched = false;
         
         fDuration = 0;  
         // Restored to 1 to match the field's initial value rather than zeroed.
         fHits = 1;
         lPageViews = 0;
    }

    /**
     * A field and a method may share the name isUpdate in Java, so this getter returns the public
     * flag.
     */
    public boolean isUpdate()
    {
        return isUpdate;
    }     
        
    public void setIsBatched(boolean b)
    {
        isBatched = b;
    }
    
    public boolean isCurrentlyBatched()
    {
        return isBatched;
    }      
    
   
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Builds a multi-line dump of the session. The HitTimestampObj fields appear only when
		// mTimeObj is non-null, so a fresh or reset token prints "TimeObj=null".
		return "ID=" +this.getID() + "," +
			   (this.mTimeObj == null ? "TimeObj=null\n" :
			   "LocalDate="+this.mTimeObj.localDate + ",LocalTime="+this.mTimeObj.localTime+","+
			   "GMTDate="+this.mTimeObj.gmtDate+",GMTTime="+this.mTimeObj.gmtTime+"\n")+ 
			   "HitID="+this.lHitID + ",ResEntryID="+this.lEntryResID + "ResExitID="+this.lExitResID + 
			   ",RefID="+this.lRefID + ",RefParmID="+this.lRefParmsID+",IPID="+this.lIPID + "\n" + 
			   "UserAgentID="+this.lUserAgentID+",UserID="+this.lUserID + "\n" +
			   "FirstTimeStamp="+this.mCurrentFirstTimestamp + ",LastTimeStamp=" + this.mCurrentLastTimestamp +
			   ",UserID="+this.mCurrentUserID + "\n" +
			   "Duration="+this.fDuration + ",Hits="+this.fHits+",PageViews="+this.lPageViews;
	   
	}
}
