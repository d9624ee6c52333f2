package com.ibm.wcp.runtime.feedback.sa.webmart;

import javax.sql.DataSource;

/**
 * 
 * This class holds the address and credential information
 * needed to get a connection to the datasource and the 
 * schema names. Additional attributes can be added as needed.
 *
 *
 */
public class DBDataSource
{
	/**
	 * Fields are filled either by the five-string constructor and the setters, or by the
	 * DataSource constructor; neither constructor sets the other group, so those fields stay null.
	 */
	private String pDBUrl = null;
	private String pDBSchema = null;
	private String pDBUserid = null;
	private String pDBPassword = null;
	private String pDBDriver = null;
    /**
     * Set only through setDSName; neither constructor assigns it.
     */
    private String pDsName = null;
	/**
	 * The pooled source; equals compares only this field.
	 */
	private DataSource ds = null;
	
	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";



	/**
	 * Public constructor
	*/
	public DBDataSource()
	{
	}


	/**
	 * Public constructor with all attributes
	 * @param String pDBUrl - connection string
	 * @param String pDBSchema - schema
	 * @param String pDBUserid - userid
	 * @param String pDBPassword - password
	 * @param String pDBDriver - driver
	 */
	public DBDataSource(String pDBUrl, String pDBSchema, 
			String pDBUserid, String pDBPassword, String pDBDriver)
	{
		this.pDBUrl = pDBUrl;
		this.pDBSchema = pDBSchema;
		this.pDBUserid = pDBUserid;
		this.pDBPassword = pDBPassword;
		this.pDBDriver = pDBDriver;
	}
	
	

	/**
	 * Public constructor with DataSource
	 * @param DataSource ds - connection pool
 	 */
	public DBDataSource(DataSource ds)
	{
		this.ds = ds;
	}
	 
	
	/**
	 * Get the connection string
	 * @return String - 
	 */
	public String getUrl()  { 
		return pDBUrl; 
	}
	

	/**
	 * Set the connection string
	 * @param String - 
	 */
	public void setUrl( String pDBUrl )  {
		this.pDBUrl = pDBUrl; 
	}
	

	/**
	 * Get the schema
	 * @return String - 
	 */
	public String getSchema()  { 
		return pDBSchema; 
	}


	/**
	 * Set the schema
	 * @param String - 
	 */
	public void setSchema( String pDBSchema )  {
		this.pDBSchema = pDBSchema; 
	}
	

	/**
	 * Get the user id
	 * @return String - 
	 */
	public String getUserid()  { 
		return pDBUserid; 
	}
	
	
	/**
	 * Set the user id
	 * @param String - 
	 */
	public void setUserid( String pDBUserid )  { 
		this.pDBUserid = pDBUserid; 
	}


	/**
	 * Get the password
	 * @return String - 
	 */
	public String getPassword()  { 
		return pDBPassword; 
	}


	/**
	 * Set the password
	 * @param String - 
	 */
	public void setPassword( String pDBPassword )  { 
		this.pDBPassword = pDBPassword; 
	}
	
	
	/**
	 * Get the driver
	 * @return String - 
	 */
	public String getDriver()  { 
		return pDBDriver; 
	}


	/**
	 * Set the driver
	 * @param String - 
	 */
	public void setDriver( String pDBDriver )  { 
		this.pDBDriver = pDBDriver; 
	}
    
    /** 
     * Set the ds name 
     * @param String - ds name 
     */
    public void setDSName( String pDsName )  { 
        this.pDsName = pDsName; 
    }
    
    /** 
     * Get the ds name 
     * @return String - pDsName 
     */
    public String getDSName( )  { 
        return pDsName; 
    }
    
	/**
	 * Get the data source
	 * @return DataSource -
	 */
	public DataSource getDataSource()
	{
		return ds;
	}
	

	/**
	 * Set the data source
	 * @param DataSource - Connection source
	 */
	public void setDataSource(DataSource ds)
	{
		this.ds = ds;
	}
	
	
	/**
	 * Compare two DBDataSource objects for equality
	 * based on the underlying connection pools.
	 * If the new object points to the same connection 
	 * pool as our current instance then return true.
	 * @param DBDataSource source
	 * @return boolean - true if equal, false otherwise
	 */
	public boolean equals(DBDataSource source)
    {
    	boolean equal = false;
		if (source != null && ds != null) 
		{
			// compare the data source objects!
			DataSource temp = source.getDataSource();
			if (temp != null)
			{
				if (ds.equals(temp)) 
				{
					equal = true;
				}
			}
		}
		else
		{
			equal = false;
		}
		
		return equal;
    }


    /**
     * Output the object for debugging 
     * @return String - formatted object
     */
	public String toString() 
	{
		// The password is left out of this output.
		StringBuffer buffer = new StringBuffer(50);
		buffer.append("URL" + " = " + pDBUrl)
			.append(" schema" + " = " + pDBSchema)
			.append(" driver" + " = " + pDBDriver)
			.append(" uid" + " = " + pDBUserid)
			.append(" ds name" + " = " + pDsName);
		return buffer.toString();
	}		
	
				
}
