/*
 * Supplies the DB2 INSERT statement for key-value strings stored in the schema's PARMS table, with
 * KVCOUNT and PARMSSTRING bound as parameters. insertSQL builds the text once and caches it in the
 * inherited mInsert field, so the batched flag is read only on the first call and later changes to
 * it have no effect.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringDB2 extends DBTokenLocatorHelperKVString
{
    private static final String  NON_BATCHED_INSERT                 = "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (DEFAULT, ?, ?)";
    private static final String  BATCHED_INSERT                     = "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (?, ?, ?)";
    
    private byte[]                maxKVString                  		= new byte[250];

    private static Logger        mLogger                             = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringDB2", "WebMart");
    
    private static final String COPYRIGHT =
    	"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";


    protected String insertSQL()
    {
        if (mInsert == null)
        {
            // Batched inserts bind ID as parameter 1, ahead of KVCOUNT and PARMSSTRING; otherwise
            // DEFAULT leaves ID to the column default.
            if (batched)
            {                
                mInsert = (format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT));
            }
            else
            {
                mInsert = (format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT));
            }
        }

    
        return mInsert;
    }

    
}
