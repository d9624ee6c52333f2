/*
 * Holds the parameters of a recommendation action: an engine type, an optional item-context action
 * list and an optional include-only action list, on top of the ordering and limit kept by
 * ReturnContentActionParams. initializeFromDOM rebuilds these from an element, and
 * generateContentsToDOM writes them back. Both methods hand the inherited part to the superclass.
 * The two action lists are shared by the DOM methods, the lazy getters and the validity check. The
 * item context is read and written only when the engine type is itemAffinity.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

public class RecommendationActionParams extends ReturnContentActionParams
{
    private static final String COPYRIGHT =
        "Licensed Materials - Property of Acme Systems, 5724-E76 and 5724-E77, " +
        "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. US " +
        "Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract " +
        "with Acme Systems.";
    private static final String copyright =
        "Licensed Materials - Property of Acme Systems\n\n"+
        "5724-B88\n\n"+
        "\u00A9 Copyright Acme Systems  2001, 2002";

    /**
     * Engine type values known to the model; only itemAffinity changes behaviour in this class, by
     * enabling the itemContext list.
     */
    protected static final String [] ENGINE_TYPES = 
        {"clickStream", "preference", "itemAffinity"};
    protected static final String DEFAULT_ENGINE_TYPE = null;

    /**
     * Starts null, so a new object has no engine type and isValid reports false until one is set.
     */
    protected String engineType = DEFAULT_ENGINE_TYPE;

    public void generateContentsToDOM( Element el )
    {
        // The attribute is skipped when the engine type is null or empty, and the item context is
        // nested under that test, so it is never written without an engine type.
        String engineType = getEngineType();
        if ((engineType != null) &&
            (engineType.length() > 0))
        {
            el.setAttribute( "engineType", engineType );
            if ((engineType.equals("itemAffinity")) &&
                (itemContext != null))
            {
                itemContext.generateToDOMParent(el);
            }
        }
        // The include-only list is written whatever the engine type, and before the superclass
        // contents, so its element comes before the ordering and limit children.
        if (includeOnly != null) includeOnly.generateToDOMParent(el);
        super.generateContentsToDOM( el );
    }

    /**
     * Lazily creates an empty list with the itemContext tag, so callers such as isValid never get
     * null from here; the new list is kept and later written if the engine type is itemAffinity.
     */
    public ActionList getItemContext()
    {
        if (itemContext == null)
        {
            itemContext = new ActionList("itemContext");
        }
        return itemContext;
    }

    public ActionList getIncludeOnly()
    {
        if (includeOnly == null)
        {
            includeOnly = new ActionList("includeOnlyActions");
        }
        return includeOnly;
    }

    public void setItemContext(ActionList itemContext)
    {
        this.itemContext = itemContext;
    }

    public void setIncludeOnly(ActionList includeOnly)
    {
        this.includeOnly = includeOnly;
    }

    /**
     * True when any part holds data: a non-empty resource collection, a non-empty item-context or
     * include-only list, or inherited ordering or limit data.
     */
    public boolean hasData()
    {
        return (  (getResourceCollection() != null) &&
                  (getResourceCollection().length() > 0) 
                ) ||
               ((DEFAULT_ENGINE_TYPE != null) &&
                (!DEFAULT_ENGINE_TYPE.equals(getEngineType())) ) ||
               ((itemContext != null) && (itemContext.hasData())) ||
               ((includeOnly != null) && (includeOnly.hasData())) ||
               super.hasData();
    }
    public void initializeFromDOM( Element el )
    {
        super.initializeFromDOM(el);

        // DOM getAttribute returns an empty string rather than null when the attribute is absent,
        // so setEngineType receives "" in that case and the itemAffinity test below fails.
        String engineType = el.getAttribute("engineType");
        setEngineType(engineType);
        // Any itemContext child is ignored unless the engine type is itemAffinity; every other
        // branch resets the field to null, so a list from an earlier load does not survive.
        if ((engineType != null) && 
            (this.engineType.equals("itemAffinity")) )
        {
            Element itemContextEl = 
                getDOMChildElement(el, "itemContext");
            if (itemContextEl != null)
            {
                itemContext = 
                    new ActionList("itemContext");
                itemContext.initializeFromDOM(itemContextEl);
            }
            else
            {
                itemContext = null;
            }
        }
        else
        {
            itemContext = null;
        }
        // A missing includeOnlyActions child clears the list, in the same way as the item context
        // above.
        Element includeOnlyEl = 
                getDOMChildElement(el, "includeOnlyActions");
        if (includeOnlyEl != null)
        {
            includeOnly = 
                new ActionList("includeOnlyActions");
            includeOnly.initializeFromDOM(includeOnlyEl);
        }
        else
        {
            includeOnly = null;
        }
    }

    public boolean isValid()
    {
        boolean answer = true;
        // Requires a non-empty resource collection and a non-null engine type; for itemAffinity
        // the item context must also be valid, and since getItemContext creates an empty list on
        // demand, that check rests on the list's own isValid.
        answer = answer && ((getResourceCollection() != null) &&
                            (getResourceCollection().length() > 0));
        answer = answer && (getEngineType() != null) &&
                          ((!getEngineType().equals("itemAffinity")) ||
                           ((getItemContext() != null) &&
                            (getItemContext().isValid())));
        return answer;
    }

    //=====================================================================
    // Accessor methods
    //=====================================================================
    /**
     * Returns the default tag name for this rule artifact.
     * @return String
     */
    public String getDefaultTagName()
    {
        return "recommendationActionParams";
    }

    public static String [] getEngineTypes()
    {
        return ENGINE_TYPES;
    }

    public String getEngineType()
    {
        return engineType;
    }

    public void setEngineType(String newEngineType)
    {
        this.engineType = newEngineType;
    }

    public String getActionType()
    {
        return "recommendation";
    }

    //=====================================================================
    // Member variables
    //=====================================================================
    protected ActionList itemContext;
    protected ActionList includeOnly;
}
