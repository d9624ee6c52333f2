/*
 * Reuses the DB2 key-value string insert and changes two settings: the statement that reads back
 * the last ID, built once by getDB2390Id and cached in mID, and a chunk size of 10 returned by
 * getKVChunkSize.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringDB2390 extends DBTokenLocatorHelperKVStringDB2
{
    private static Logger mLogger                   = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringDB2390", "WebMart");
    private static int KVCHUNK_SIZE_DB2390          = 10; 
    private static final String COPYRIGHT = 
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    	
	protected String getIDStmt() {
		if(mID == null) {
			mID = getDB2390Id();
		}
		return mID;
	}
	
    protected int getKVChunkSize() {
    	return KVCHUNK_SIZE_DB2390;
    }        
}
