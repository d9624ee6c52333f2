/*
 * Holds the parameters of a profiler rule: an ordered Vector of ProfilerParamsStatement entries
 * plus an optional otherwise statement. initializeFromDOM rebuilds both from
 * "profilerParamsStatement" and "otherwiseProfilerParamsStatement" children, and
 * generateContentsToDOM writes the statements in list order and the otherwise statement last.
 * Validation, the uniqueness check and profile listing all read the list through
 * getProfilerParamsStatements, which inserts one blank statement when the list is null or empty,
 * so those calls can change the list they inspect. hasData reads the field directly instead.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProfilerRuleParams  extends AbstractRuleParams {

	private static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, "
    + "(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String copyright =
    "Licensed Materials - Property of IBM\n"
    + "\n"
    + "5724-B88\n"
    + "\n"
    + "© Copyright IBM Corp.  2001, 2002";

    /**
     * Null when the parsed element had no otherwise child; every reader checks for null before
     * use.
     */
    protected OtherwiseProfilerParamsStatement otherwiseProfilerParamsStatement;
    
	/**
	 * Raw Vector whose entries are cast to ProfilerParamsStatement wherever they are read, so any
	 * other element type throws ClassCastException.
	 */
	protected Vector profilerParamsStatements;
	/**
	 * @return boolean
	 */
	public boolean hasData() 
    {
		// Counts a non-empty list as data even if its statements are blank; for example, after
		// getProfilerParamsStatements has added its placeholder, this returns true with nothing
		// filled in.
		return(((otherwiseProfilerParamsStatement != null && otherwiseProfilerParamsStatement.hasData())) || 
							(profilerParamsStatements != null && !profilerParamsStatements.isEmpty()));
	}
	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() {
		return "profilerParams";
	}
	/**
	 * @param domParent org.w3c.dom.Element
	 */
	public void generateContentsToDOM(Element domParent)
    {
		//add the included ProfilerStatement
		if(profilerParamsStatements != null) 
        {
			for (int i = 0; i < profilerParamsStatements.size(); i++) 
            {
				ProfilerParamsStatement statement = (ProfilerParamsStatement) profilerParamsStatements.elementAt(i);
				statement.generateToDOMParent(domParent);
			}
		}

		if(otherwiseProfilerParamsStatement != null) {
			// add the otherwise statement if not != null
			otherwiseProfilerParamsStatement.generateToDOMParent(domParent);
		}
	}
	
	/**
	 * vector getter; always holds at least one statement
	 */
	public Vector getProfilerParamsStatements() 
    {
		// The placeholder is added on every call that finds the list empty, so clearing the
		// returned Vector yields a fresh blank statement on the next call.
		if (profilerParamsStatements == null)
               	profilerParamsStatements = new Vector();
		
		if (profilerParamsStatements.size() == 0)
			profilerParamsStatements.addElement(new ProfilerParamsStatement());
			return profilerParamsStatements;
	}

       public OtherwiseProfilerParamsStatement getOtherwiseProfilerParamsStatement() {
        return otherwiseProfilerParamsStatement;
       }

	/**
    * @param domParent org.w3c.dom.Element
    */
	public void initializeFromDOM(Element domParent) 
    {
		// A new Vector replaces any earlier list, so statements from a previous initialization are
		// dropped.
		profilerParamsStatements = new Vector();
		// Child elements are matched by tag name; their order in the Vector follows the order
		// getDOMChildElements returns.
		Vector ProfilerParamsStatementVector = getDOMChildElements(domParent,"profilerParamsStatement");
		Enumeration enumer = ProfilerParamsStatementVector.elements();
		while(enumer.hasMoreElements()) 
        {

			Element currentProfilerParamsStatement = (Element)enumer.nextElement();
			ProfilerParamsStatement statement = new ProfilerParamsStatement();
			profilerParamsStatements.addElement(statement);
			statement.initializeFromDOM(currentProfilerParamsStatement);
		}

       Element otherwiseProfilerParamsStatementElement = 
       getDOMChildElement(domParent, "otherwiseProfilerParamsStatement");
       if (otherwiseProfilerParamsStatementElement != null) 
       {
               //otherwise
               this.otherwiseProfilerParamsStatement = new OtherwiseProfilerParamsStatement();
               otherwiseProfilerParamsStatement.initializeFromDOM(otherwiseProfilerParamsStatementElement);
       }
       else
       {
          // Cleared so an object reused on another element does not keep a stale otherwise
          // statement.
          otherwiseProfilerParamsStatement = null;
       }
	}
	
    /**
     * Checks whether the given profile name is unique within this profile
     * parameters bean, i.e. no statement here already uses it.
     *
     * @return boolean
     * @param possibleUniqueProfileName possible unique profile name
     */
	public boolean isProfileNameUnique(String possibleUniqueProfileName)
    {
		boolean unique = true;

		Enumeration elements = getProfilerParamsStatements().elements();
		// The loop stops at the first statement that reports the name as taken, and the && below
		// skips the otherwise statement once unique is false.
		while (elements.hasMoreElements() && unique)
		{
            ProfilerParamsStatement element = (ProfilerParamsStatement)
                elements.nextElement();

			unique = unique && element.isProfileNameUnique(
				possibleUniqueProfileName);
		}
        OtherwiseProfilerParamsStatement otherwiseProfile = 
        getOtherwiseProfilerParamsStatement();
        if(otherwiseProfile != null){
           unique = unique && otherwiseProfile.isProfileNameUnique(possibleUniqueProfileName);
        }
		
		return unique;
	}
	/**
	 * Profiler Parameters are valid if there is at least one statement,
	 * all statements are valid, and the otherwise statement, if present,
	 * is valid.
	 */
	public boolean isValid() 
    {
		Enumeration elements = getProfilerParamsStatements().elements();
		// Because the getter always supplies at least one entry, this start value is true; with a
		// null list and no otherwise statement the result is just the blank placeholder's isValid.
		boolean valid = elements.hasMoreElements();
		while((elements.hasMoreElements()) && valid) {
			//in addition to the number of elements valid statements must be present as well
			valid = valid && (((ProfilerParamsStatement)elements.nextElement()).isValid());
		}
		
       OtherwiseProfilerParamsStatement otherwiseElement = 
       getOtherwiseProfilerParamsStatement();
       if(otherwiseElement != null)
       {
          // A missing otherwise statement does not affect the result; a present one must also be
          // valid.
          valid = valid && otherwiseElement.isValid();
       }			

       return valid;
	}
	/**
	 * @param newOtherwiseProfilerParamsStatement OtherwiseProfilerParamsStatement
	 */
	public void setOtherwiseProfilerParamsStatement(OtherwiseProfilerParamsStatement newOtherwiseProfilerParamsStatement) {
		otherwiseProfilerParamsStatement = newOtherwiseProfilerParamsStatement;
	}
	/**
	 * @param newProfilerParamsStatements java.util.Vector
	 */
	public void setProfilerParamsStatements(Vector newProfilerParamsStatements) {
		profilerParamsStatements = newProfilerParamsStatements;
	}
	
	
    /**
     * getProfiles method returns all the distinct, non-empty profile names
     * in the profile parameters bean.
     */
    public String[] getProfiles()
    {
		// The set drops duplicates: statements with profiles "A", "A" and "" plus an otherwise
		// profile "B" yield {"A", "B"}.
		HashSet uniqueProfiles = new HashSet();

		Enumeration elements = getProfilerParamsStatements().elements();
		while (elements.hasMoreElements())
		{
            ProfilerParamsStatement element = (ProfilerParamsStatement)
                elements.nextElement();

			String profile = element.getProfile();

			if ( (null != profile) && (profile.length() > 0))
			{
				uniqueProfiles.add(profile);
			}
		}
        
        OtherwiseProfilerParamsStatement otherwise =
            getOtherwiseProfilerParamsStatement();
        if(otherwise != null){
            String profile = otherwise.getProfile();
            if ( (null != profile) && (profile.length() > 0))
    		{
    			uniqueProfiles.add(profile);
    		}
        }
		// Array order follows HashSet iteration, not the order of the statements.
		return (String[]) uniqueProfiles.toArray(new String[0]);
	}
}
