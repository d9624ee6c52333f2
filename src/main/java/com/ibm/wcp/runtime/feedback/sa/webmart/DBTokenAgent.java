package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDAgentTokenObj;

/**
 * Token for an IDAgentTokenObj. Hashing and equality use the agent name bytes, which are truncated
 * to maxLength when the object is set.
 */
public class DBTokenAgent extends DBToken
{
	IDAgentTokenObj agent = null;
	
	private static final String COPYRIGHT =
	"Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) " +
	"Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government " + 
	"Users Restricted Rights - Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with IBM Corp.";
	
	protected Object clone() 
	{
	    DBTokenAgent d = new DBTokenAgent();
	    d.copyAll(this);
	    
	    return d;
	}
	protected void copyAll(DBTokenAgent db)
	{
	    super.copyAll(db);
	    
	    agent = db.agent;
	}
	
	public int hashCode()
	{
		
		if ( agent == null )
		{
			// Loads the agent from the token object on first use. reset() clears it, so the next
			// call reads the new object.
			agent = (IDAgentTokenObj)this.getTokenObject(); 
		}

		return hashCode(agent.agentName);
	}
	
	public boolean equals(Object obj)
	{
		boolean bReturn = false;
		
		if ( agent == null )
		{
			agent = (IDAgentTokenObj)this.getTokenObject(); 
		}

		IDAgentTokenObj agent2 = (IDAgentTokenObj)(((DBTokenAgent)obj).getTokenObject()); 
		
		// Names of different length are rejected before any hashing. Equal lengths still need the
		// byte-by-byte comparison.
		if (agent.agentName.length == agent2.agentName.length)
		{
			if ( hashCode() == ((DBTokenAgent)obj).hashCode() && java.util.Arrays.equals(agent.agentName, agent2.agentName) )
				bReturn = true;
		}
		
		return bReturn;
	}

	
	public void reset()
	{
		super.reset();
		// Clearing the cached agent makes hashCode and equals reload it from the next token
		// object.
		agent = null;
	}

	// resets the cache of the helper and the helpers of the contained tokens
	public void resetHelper()
	{
		// Assumes the helper is a DBTokenLocatorHelperAgent. Its browser and platform tokens are
		// reset with it.
		if ( tokenLocatorHelper != null )
		{
			tokenLocatorHelper.resetCache();
			// reset contained tokens
			((DBTokenLocatorHelperAgent)tokenLocatorHelper).getBrowserToken().resetHelper();
			((DBTokenLocatorHelperAgent)tokenLocatorHelper).getPlatformToken().resetHelper();
		}
	}

	// removes the helper from the token
	public void removeHelper()
	{
		// The contained tokens lose their helpers first, because they can only be reached through
		// this helper before it is dropped.
		if ( tokenLocatorHelper != null )
		{
			// remove contained tokens
			((DBTokenLocatorHelperAgent)tokenLocatorHelper).getBrowserToken().removeHelper();
			((DBTokenLocatorHelperAgent)tokenLocatorHelper).getPlatformToken().removeHelper();
			tokenLocatorHelper = null;
		}
	}

	/*
	 * Overridden here in case of too long an browser User-Agent length.
	 * Therefore, the Agent is *not* meant to be 100% accurate
	 */
	public void setTokenObject(Object obj)
	{	
		IDAgentTokenObj agentTokenObj = (IDAgentTokenObj)obj;

		// if it's too long, truncate it
		byte[] temp = agentTokenObj.agentName;
		// Keeps only the first maxLength bytes. For example, a 120-byte name with maxLength 100
		// keeps bytes 0 to 99.
		if (temp.length > maxLength)
		{
			byte[] newTemp = new byte[maxLength];
			System.arraycopy(temp, 0, newTemp, 0, maxLength);
			// This replaces the array inside the caller's object, so the caller also sees the
			// shortened name.
			agentTokenObj.agentName = newTemp;
		}
		
		// Truncation happens before the superclass stores the object.
		super.setTokenObject(obj);
		
		return;
	}

}
