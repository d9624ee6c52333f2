/*
 * Adds an optional nested ProfilerStatementGroup to the inherited profiler params statement. That
 * group is read from, and written to, a "profilerStatements" child element. Parsing and output
 * both run the superclass step first and then handle the group. isValid needs both parts valid,
 * while hasData needs only one to have data. The getter lazily creates an empty group, so isValid
 * and hasData never meet null, but calling them can leave a new empty group attached to this
 * statement.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

public class ProfilerParamsStatement  extends OtherwiseProfilerParamsStatement
{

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
     * Null when the source element had no "profilerStatements" child or after
     * setProfilerStatementGroup(null); getProfilerStatementGroup replaces null with a new empty
     * group.
     */
    protected ProfilerStatementGroup profilerStatementGroup;

    /**
     * @param domParent org.w3c.dom.Element
     */
    public void generateContentsToDOM(Element domParent)
    {
        super.generateContentsToDOM(domParent);
        // The group is generated into the same parent only after the superclass content has been
        // generated.
        if (this.profilerStatementGroup != null)
        {
            this.profilerStatementGroup.generateToDOMParent(domParent);
        }
    }

    /**
     * Returns the statement group, creating an empty one if none is set.
     * @return ProfilerStatementGroup
     */
    public ProfilerStatementGroup getProfilerStatementGroup()
    {
        if (null == this.profilerStatementGroup)
        {
            this.profilerStatementGroup = new ProfilerStatementGroup();
        }
        return this.profilerStatementGroup;
    }

    /**
     * @param domParent org.w3c.dom.Element
     */
    public void initializeFromDOM(Element domParent)
    {
        super.initializeFromDOM(domParent);
        Element stmtGroupElement = this.getDOMChildElement(domParent, "profilerStatements");
        if (stmtGroupElement != null)
        {
            this.profilerStatementGroup = new ProfilerStatementGroup();
            this.profilerStatementGroup.initializeFromDOM(stmtGroupElement);
        }
        else
        {
            // Resetting to null keeps a reused object from carrying a group left over from an
            // earlier element.
            this.profilerStatementGroup = null;
        }
    }

    /**
     * @return boolean
     */
    public boolean isValid()
    {
        // Goes through the getter rather than the field, so with no group an empty one is created
        // first and its own isValid decides the result.
        return super.isValid() && getProfilerStatementGroup().isValid();
    }

    /**
     * @return boolean
     */
    public boolean hasData()
    {
        return super.hasData() || getProfilerStatementGroup().hasData();
    }

    /**
     * getDefaultTagName method comment.
     */
    public String getDefaultTagName()
    {
        return "profilerParamsStatement";
    }

    /**
     * @param newProfilerStatementGroup ProfilerStatementGroup
     */
    public void setProfilerStatementGroup(ProfilerStatementGroup newProfilerStatementGroup) {
        profilerStatementGroup = newProfilerStatementGroup;
    }
}
