package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.common.PznConstants;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Base of every rule model part. Each part writes itself as one DOM element named by getTagName
 * and reads itself back from such an element.
 */
public abstract class RuleArtifact implements PznConstants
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


    public RuleArtifact()
    {
        // init runs before subclass field initializers, so fields it sets in a subclass can be
        // overwritten by their declared initial values.
        init();
    }



    /**
     * Method which initializes this rule artifact.  This method is called from the
     * constructor when this artifact is created.
     */
    protected void init()
    {
    }

    public void addDOMText( Node parentElement, String text )
    {
        // A Document has no owner document, so the parent must be a node inside one.
        Document doc = parentElement.getOwnerDocument();
        parentElement.appendChild(doc.createTextNode(text));
    }

    public boolean doTypesMatch( Vector types, String matchString )
    {
        boolean hasType = false;
        for( int i = 0; i < types.size(); i++ )
        {
            // Exact, case-sensitive match. A null entry in types throws NullPointerException.
            if (types.get(i).equals( matchString ))
            {
                hasType = true;
                break;
            }
        }
        return hasType;
    }

    public abstract void generateContentsToDOM( Element el );

    /**
     * Generates a DOM element for this rule artifact as the last element
     * of the given parent element.
     * @param parent org.w3c.dom.Node - an org.w3c.dom.Document or
     * org.w3c.dom.Element
     */
    public void generateToDOMParent( org.w3c.dom.Node parent )
    {
        Document doc = parent.getOwnerDocument();
        // getOwnerDocument is null for a Document, so the parent itself is used. Any other parent
        // without an owner document is skipped and nothing is written.
        if (doc == null)
        {
            if (parent instanceof Document)
            {
                doc = (Document) parent;
            }
            else
            {
                return;
            }
        }
        Element me = doc.createElement(getTagName());
        parent.appendChild(me);
        generateContentsToDOM(me);
    }
    /**
     * Returns the default tag name for this rule artifact.
     * @return String
     */
    public abstract String getDefaultTagName();

    /**
     * Returns the first child element of the given parent with the given tag
     * name.
     * @param parentEl org.w3c.dom.Node - parent element.
     * @param childTagName String - child element tag name to look for.
     * @return Element the found element, or null if none found.
     */
    public static Element getDOMChildElement( Node parentEl, String childTagName )
    {
        NodeList children = parentEl.getChildNodes();
        // Only direct children are searched, and the first match in document order wins.
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
                (((Element) child).getTagName().equals(childTagName)))
            {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * Returns the first child element of the given parent with a matching tag
     * name.
     * @param parentEl org.w3c.dom.Node - parent element.
     * @param childTagNames Vector - child element tag names to look for.
     * (as Strings)
     * @return Element the found element, or null if none found.
     */
    public static Element getDOMChildElement( Node parentEl, Vector childTagNames )
    {
        NodeList children = parentEl.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
                (childTagNames.contains(((Element) child).getTagName())))
            {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * Returns all the child elements of the given parent with the given tag
     * name.
     * @param parentEl org.w3c.dom.Node - parent element.
     * @param childTagName String - child element tag name to look for.
     * @return Vector the list of found elements.
     */
    public static Vector getDOMChildElements( Node parentEl, String childTagName )
    {
        Vector childrenFound = new Vector();
        NodeList children = parentEl.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
                (((Element) child).getTagName().equals(childTagName)))
            {
               childrenFound.addElement(child);
            }
        }
        return childrenFound;
    }

    /**
     * Returns all the child elements of the given parent with a matching tag
     * name.
     * @param parentEl org.w3c.dom.Node - parent element.
     * @param childTagNames Vector - child element tag names to look for.
     * (as Strings)
     * @return Vector the list of found elements.
     */
    public static Vector getDOMChildElements( Node parentEl, Vector childTagNames )
    {
        Vector childrenFound = new Vector();
        NodeList children = parentEl.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
                (childTagNames.contains(((Element) child).getTagName())))
            {
                childrenFound.addElement(child);
            }
        }
        return childrenFound;
    }

    /**
     * Returns the text of the given parent element.
     * @param parentEl org.w3c.dom.Node - parent element.
     * @return String the text contained in the parent element.
     */
    public static String getDOMText( Node parentEl )
    {
        NodeList children = parentEl.getChildNodes();
        if (children.getLength() > 0)
        {
            // Only the first child is read. An empty element, a leading element or comment, or a
            // CDATA section gives null. Text split across several nodes returns only its first
            // part.
            Node child = children.item(0);
            if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                return ((Text) child).getData();
            }
        }
        return null;
    }

    public String getTagName()
    {
        // A tag name set with setTagName replaces the default, and setting null restores it.
        if (tagName == null) { return getDefaultTagName(); }
        return tagName;
    }
    /**
     * Returns true if this object has any data.
     * @return boolean
     */
    public abstract boolean hasData();

    public abstract void initializeFromDOM( Element el );

    public void setTagName(String newTagName)
    {
        this.tagName = newTagName;
    }

    public Locale getLocale()
    {
        // The JVM default locale is taken on first use and kept, so later changes to the default
        // do not affect this object.
        if (this.locale == null)
        {
          this.locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns true if this object's current values are valid.
     * @return boolean
     */
    public abstract boolean isValid();

    public void setLocale(Locale aLocale)
    {
        locale = aLocale;
    }



    protected String tagName;
    protected Locale locale;

    // generic date patterns
    public static String TIMESTAMP_PATTERN_352 = "yyyy-MM-dd HH:mm:ss";
    /**
     * The PRE352 forms are compact variants of the _352 ones: no separators and, for times, no
     * seconds.
     */
    public static String TIMESTAMP_PATTERN_PRE352 = "yyyyMMddHHmm";
    public static String DATE_PATTERN_352 = "yyyy-MM-dd";
    public static String DATE_PATTERN_PRE352 = "yyyyMMdd";
    public static String TIME_PATTERN_352 = "HH:mm:ss";
    public static String TIME_PATTERN_PRE352 = "HHmm";
    public static String MONTH_PATTERN = "MM";
    public static String DAY_PATTERN = "dd";
    public static String YEAR_PATTERN = "yyyy";
    public static String WEEKDAY_PATTERN = "E";
}
