/*
 * Supplies the DB2 INSERT statement for names in the KEY table. The text is built once and cached
 * in mInsert, so the batched flag is read only on the first call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKeyDB2 extends DBTokenLocatorHelperKey
{
    private static Logger           mLogger       = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKeyDB2", "WebMart");
    private byte[]           		maxKeyName    = new byte[250];
    private static String NON_BATCHED_INSERT = "KEY(ID, name) VALUES (DEFAULT, ?)";
    
    private static String BATCHED_INSERT = "KEY(ID, name) VALUES (?, ?)";
    
    private static final String COPYRIGHT =
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    
    
    protected String insertSQL()
    {
    	
    	if (mInsert == null)
    	{
    		// Batched inserts bind ID as parameter 1, matching the parent's setBatchId call, then
    		// the name. Otherwise DEFAULT leaves ID to the column default and the name is
    		// parameter 1.
    		if (batched) {
    			mInsert = (format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT));
    		}
    		else 
    		{
    		mInsert = (format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT));
    		}
    		
    	}
        return mInsert;
    }
}
