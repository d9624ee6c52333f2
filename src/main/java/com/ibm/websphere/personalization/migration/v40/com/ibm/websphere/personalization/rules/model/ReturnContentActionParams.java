/*
 * Adds an optional order group and limit statement to action parameters that return content. It
 * reads them from the orderStatements and limitStatement child elements and writes them after the
 * contents of ActionTypeParams. Subclasses such as RecommendationActionParams call these methods
 * through super, so both parts travel together.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.rules.model;

import org.w3c.dom.Element;

public abstract class ReturnContentActionParams extends ActionTypeParams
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

    public boolean hasData()
    {
        // Counts data even when a part is not valid, unlike generateContentsToDOM, which writes
        // only valid parts.
        return ((getOrderGroup() != null) && (getOrderGroup().hasData())) ||
               ((getLimitStatement() != null) && (getLimitStatement().hasData()));
    }

    public void generateContentsToDOM( Element el )
    {
        super.generateContentsToDOM(el);

        // Invalid parts are dropped without notice, so hasData may be true while neither part is
        // written.
        if ((orderGroup != null) && (orderGroup.isValid()))
            orderGroup.generateToDOMParent(el);
        if ((limitStatement != null) && (limitStatement.isValid()))
            limitStatement.generateToDOMParent(el);
    }

    public void initializeFromDOM( Element el )
    {
        // Each child object is built anew, and a missing child element nulls its field, so values
        // from an earlier load are discarded.
        super.initializeFromDOM(el);
        Element orderEl = getDOMChildElement(el, "orderStatements");
        if (orderEl != null)
        {
            orderGroup = new OrderGroup();
            orderGroup.initializeFromDOM(orderEl);
        }
        else
        {
            orderGroup = null;
        }

        Element limitEl =
                getDOMChildElement(el, "limitStatement");
        if (limitEl != null)
        {
            limitStatement = new LimitStatement();
            limitStatement.initializeFromDOM(limitEl);
        }
        else
        {
            limitStatement = null;
        }
    }

    /**
     * With no order group the answer is false.
     */
    public boolean hasSortCriteria()
    {
        boolean hasCriteria = false;
        OrderGroup og = getOrderGroup();
        if (og != null)
        {
            hasCriteria = og.hasSortCriteria();
        }
        return hasCriteria;
    }

    public OrderGroup getOrderGroup()
    {
        return orderGroup;
    }

    public void setOrderGroup( OrderGroup orderGroup )
    {
        this.orderGroup = orderGroup;
    }

    public LimitStatement getLimitStatement()
    {
        return limitStatement;
    }

    public void setLimitStatement( LimitStatement limitStatement )
    {
        this.limitStatement = limitStatement;
    }

    protected OrderGroup orderGroup;
    protected LimitStatement limitStatement;
}
