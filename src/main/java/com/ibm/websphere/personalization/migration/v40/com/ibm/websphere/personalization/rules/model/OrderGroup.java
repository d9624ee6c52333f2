/*
 * Models the ordering part of a rule: an order type plus, when the type is "sort", a list of
 * SortStatement children that are written to and read from DOM. setOrderType discards the sort
 * statements for any type other than "sort". isValid accepts "none", "random" and "order type
 * randomize" on their own, but accepts "sort" only when at least one statement is present.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This is an instance of the OrderGroup artifact.
 */


public class OrderGroup extends RuleArtifact {

    protected String orderType;
    protected Vector sortStatements;

	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private static final String ORDER_NONE = "none";
	private static final String ORDER_SORT = "sort";
    
    /**
     * Once init has run, orderType is "none", so this returns true even with no sort statements.
     */
    public boolean hasData() {
        return (orderType != null ||
            (sortStatements != null && !sortStatements.isEmpty()));
    }
    public void generateContentsToDOM(Element element) {
        String orderType = getOrderType();
        if (orderType != null && orderType.length() > 0) {
            element.setAttribute("orderType", orderType);
        }
        
        Vector sortStatements = getSortStatements();
        if (sortStatements != null) {
			for (int i = 0, size=sortStatements.size(); i < size; i++) {
				((SortStatement)sortStatements.elementAt(i)).generateToDOMParent(element);
			}
        }
    }
    public String getOrderType()
	{
		return orderType;
	}
    public Vector getSortStatements() {
        if (sortStatements == null) {
            sortStatements = new Vector();
        }
        return sortStatements;
    }

	/**
	 * Goes through getSortStatements, so it replaces a null list with an empty one as a side
	 * effect.
	 */
	public boolean hasSortCriteria() {
		return(getSortStatements().size() > 0);
	}

    protected void init() {
        super.init();
        this.setOrderType(ORDER_NONE);
    }

    public void initializeFromDOM(Element element) {
        // The order type must be set before the list is rebuilt. setOrderType nulls the list for
        // any type but "sort", and the new Vector assigned next then receives every parsed
        // statement whatever the type.
        setOrderType(element.getAttribute("orderType"));
        sortStatements = new Vector();
        Vector sortStatements = getDOMChildElements(element, "sortStatement");
        Enumeration e = sortStatements.elements();
        while (e.hasMoreElements()) {
            Element el = (Element) e.nextElement();
            SortStatement sortStatement = new SortStatement();
            getSortStatements().addElement(sortStatement);
            sortStatement.initializeFromDOM(el);
        }
    }

    public void reset() {
        this.setOrderType(ORDER_NONE);
    }

    public void setOrderType(String newOrderType) {
		orderType = newOrderType;
		if (!ORDER_SORT.equals(orderType)) {
			setSortStatements(null);
		}
    }

	public void setSortStatements(Vector newSortStatements) {
		sortStatements = newSortStatements;
	}

    public String getDefaultTagName() { return "orderStatements"; }

	public boolean isValid() {
		boolean valid = (orderType != null && ! "".equals(orderType));
		valid = (valid && (orderType.equals(ORDER_NONE)
							|| orderType.equals("random")
							|| orderType.equals("order type randomize")));
		if (! valid) {
			// For example, "sort" with an empty or null list is invalid, and a null or empty
			// orderType fails both checks.
			valid = ORDER_SORT.equals(orderType) && (sortStatements != null && ! sortStatements.isEmpty());
			}
		return valid;
	}
}
