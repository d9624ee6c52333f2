/*
 * Supplies the Informix statements for key-value strings in the PARMS table: the INSERT text and
 * the statement that reads back the last assigned ID. Each is built on first use and cached in the
 * inherited mInsert or mID field, so the batched flag only matters on the first insertSQL call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringIFX extends DBTokenLocatorHelperKVString
{
    /**
     * The non-batched form writes the literal 0 into ID; the batched form binds ID as parameter 1
     * before KVCOUNT and PARMSSTRING.
     */
    private static final String  NON_BATCHED_INSERT                 = "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (0, ?, ?)";
    private static final String  BATCHED_INSERT                     = "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (?, ?, ?)";
    private byte[] 				 maxKVString                        = new byte[250];
    private static final String GET_ID = "PARMS";
    
    private static Logger        mLogger                            = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringIFX", "WebMart");
    
    private static final String COPYRIGHT = 
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";	
    	
    protected String insertSQL()
    {
        if (mInsert == null)
        {
            if (batched)
            {                
                mInsert = (format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT));
            }
            else
            {
                mInsert = (format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT));
            }
        }

        // Logs the statement on every call, whether it was just built or taken from the cache.
        if (mLogger.isDebugEnabled())
        {
            mLogger.debug("DBTokenLocatorHelperKVStringIFX.insertSQL():" + mInsert);
        }
    
        return mInsert;
    }
    
    	public String getIDStmt() {
		if(mID == null) {
			mID = getInformixId(GET_ID);
		}
		return mID;
	}

}
